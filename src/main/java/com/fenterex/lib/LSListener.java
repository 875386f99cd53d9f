package com.fenterex.lib;

/**
 * The game's callbacks from the LS SDK.
 */
public interface LSListener {
    void init(int code, String msg);

    void login(int code, String token);

    void logout();

    void paySuccess(int code, String msg);

    void payCancel();

    void exit();

    interface DeleteAccountListener {
        void onDeleteAccount();
    }
}
