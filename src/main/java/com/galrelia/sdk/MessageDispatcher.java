/*
 * Lazily creates one dispatcher that owns a background handler thread, and posts messages carrying
 * a context and three strings to a ReportHandler running on that thread.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.HandlerThread;
import android.os.Message;

import com.welvinix.sdk.XpJni;

public final class MessageDispatcher {

    public static MessageDispatcher instance;
    public final ReportHandler handler;

    public MessageDispatcher() {
        // The thread is started before its looper is read, since getLooper returns null for a
        // thread that was never started.
        HandlerThread handlerThread = new HandlerThread(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        handlerThread.start();
        this.handler = new ReportHandler(handlerThread.getLooper());
    }

    public static MessageDispatcher getInstance() {
        // The first check skips the lock once the instance exists; the second stops two threads
        // that both passed it from each creating one.
        if (MessageDispatcher.instance == null) {
            synchronized (MessageDispatcher.class) {
                if (MessageDispatcher.instance == null) {
                    MessageDispatcher.instance = new MessageDispatcher();
                }
            }
        }
        return MessageDispatcher.instance;
    }

    public final void dispatchMessage(Context context, String key, String secret, String url) {
        // Message code 1 carries the context as obj; the strings go in the data bundle, and
        // sendToTarget queues it for the handler thread.
        Message message = this.handler.obtainMessage(1, context);
        Bundle bundle = message.getData();
        bundle.putString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), key);
        bundle.putString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), secret);
        bundle.putString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), url);
        message.sendToTarget();
    }
}
