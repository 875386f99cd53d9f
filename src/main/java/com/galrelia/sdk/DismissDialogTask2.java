/*
 * Runnable that closes a splash dialog if it is showing and, when the dialog has a listener,
 * starts ad loading through that listener's launcher.
 */
package com.galrelia.sdk;

import com.galrelia.sdk.core.CoreData;

public final class DismissDialogTask2 implements Runnable {

    public final SplashDialog dialog;


    public DismissDialogTask2(final SplashDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {

        // The isShowing check avoids dismissing a dialog that is already closed.
        if (dialog.isShowing()) {
            dialog.dismiss();
        }

        if (dialog.listener != null) {

            final SdkLauncher launcher = dialog.listener.launcher;
            CoreData.getInstance().getListener();

            // Locking on the launcher keeps the state check and the chosen load together; with
            // loginState and retryCount both 0 the foreign platform loads, otherwise the
            // configured one.
            synchronized (launcher) {
                if (SdkState.loginState == 0 && SdkState.retryCount == 0) {
                    launcher.adLoader.loadForeignPlatform();
                } else {
                    launcher.adLoader.loadConfiguredPlatform();
                }
            }
        }
    }
}
