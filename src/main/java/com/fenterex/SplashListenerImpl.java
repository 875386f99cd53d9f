/*
 * Implements SplashDialog.Listener and holds the CoreManager it was created for.
 */
package com.fenterex;

final class SplashListenerImpl implements SplashDialog.Listener {
    final CoreManager coreManager;

    SplashListenerImpl(CoreManager coreManager) {
        this.coreManager = coreManager;
    }
}
