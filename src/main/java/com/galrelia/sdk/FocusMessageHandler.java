/*
 * Callback for the focus handler. Message 1 calls AutoFocusManager.start and is consumed. Any
 * other what returns false, so the Handler's own handleMessage still sees it.
 */
package com.galrelia.sdk;

import android.os.Handler;
import android.os.Message;

/**
 * 消息 1：再对焦一次
 */
public final class FocusMessageHandler implements Handler.Callback {
    public final AutoFocusManager owner;

    public FocusMessageHandler(AutoFocusManager owner) {
        this.owner = owner;
    }

    @Override
    public final boolean handleMessage(Message msg) {
        if (msg.what != 1) {
            return false;
        }
        this.owner.start();
        return true;
    }
}
