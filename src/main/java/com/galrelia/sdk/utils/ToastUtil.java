/*
 * Queues toast requests onto a ToastHandler bound to the main looper, so callers on any thread can
 * ask for a toast. Each method passes the context as the message object and puts the text or a
 * resource id into the message Bundle under a key from XpJni.oOoOo00Oo0Oo. The handler tells the
 * requests apart by message code 1, 2 or 3.
 */
package com.galrelia.sdk.utils;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;

import com.galrelia.sdk.ExitDialog;
import com.galrelia.sdk.ToastHandler;
import com.welvinix.sdk.XpJni;

/**
 * Helper to show toast easily.
 */
public class ToastUtil {
    /**
     * One shared handler for all calls; the main looper makes messages run on the UI thread
     * whatever thread posts them.
     */
    private static final Handler mainHandler = new ToastHandler(Looper.getMainLooper());

    public static void mctoast(final Context context, final CharSequence msg) {
        mctoast(context, msg, 0L);
    }

    /**
     * Uses code 2 and sendMessageDelayed, so the toast can be deferred; with a delay of 0 it runs
     * when the main queue reaches it. Unlike toast, this sends empty or null text as well.
     */
    public static void mctoast(final Context context, final CharSequence msg, final long delayMillis) {
        Handler handler = mainHandler;
        Message message = handler.obtainMessage(2, context);
        Bundle data = message.getData();
        data.putCharSequence(XpJni.oOoOo00Oo0Oo(new byte[]{},
                new byte[]{}), msg);
        handler.sendMessageDelayed(message, delayMillis);
    }

    public static void toast(final Context context, final String msg) {
        // Empty or null text posts nothing.
        if (!TextUtils.isEmpty(msg)) {
            Message message = mainHandler.obtainMessage(1, context);
            Bundle data = message.getData();
            data.putCharSequence(XpJni.oOoOo00Oo0Oo(new byte[]{},
                    new byte[]{}), msg);
            message.sendToTarget();
        }
    }

    public static void toastFormValues(final Context context, final String valuesName) {
        Message message = mainHandler.obtainMessage(3, context);
        Bundle data = message.getData();
        // The resource name is turned into an id by ExitDialog.getStringId on the calling thread,
        // before the message is sent.
        data.putInt(XpJni.oOoOo00Oo0Oo(new byte[]{},
                new byte[]{}), ExitDialog.getStringId(context, valuesName));
        message.sendToTarget();
    }
}
