package com.galrelia.sdk;

/**
 * Callbacks for open, close, finish, error and ready events.
 */
public interface SwListener {
    void onOpen();

    void onClose();

    void onFinish();

    void onError(Exception e);

    void onReady();
}
