/*
 * Shows its LoadingDialog on the looper passed at construction when a message with what equal to 1
 * arrives; any other message is ignored.
 */
package com.galrelia.sdk;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

public final class DialogHandler extends Handler {
    public final LoadingDialog dialog;

    public DialogHandler(LoadingDialog dialog, Looper looper) {
        super(looper);
        this.dialog = dialog;
    }

    @Override
    public final void handleMessage(Message msg) {
        super.handleMessage(msg);
        if (msg.what != 1) return;
        this.dialog.show();
    }
}
