package com.fenterex;

/**
 * Ends the SDK start: without the server's connection settings the own platform is built (initCore), with them the
 * platform the game names (initLogin).
 */
final class SdkInitHelper {

    static void initCore() {
        GameSession.Listener callback = CoreManager.getInstance().callback;
        if (callback != null) {
            callback.onFailure();
        }
    }

    static void initLogin() {
        GameSession.Listener callback = CoreManager.getInstance().callback;
        if (callback != null) {
            callback.onSuccess();
        }
    }
}
