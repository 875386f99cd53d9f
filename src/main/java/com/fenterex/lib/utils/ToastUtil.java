/*
 * Shows toasts on the main thread by posting messages to one Handler bound to the main looper.
 * toast() posts what 1, which carries a Context in obj and the text in the message Bundle.
 * mctoast() inflates a custom layout, puts the text into it and posts the finished Toast as what 2
 * after a delay.
 */
package com.fenterex.lib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.decoder.StringDecoder;
import com.fenterex.ResourceHelper;
import com.fenterex.ViewFinder;

public class ToastUtil {
    /**
     * Because this handler uses the main looper, every toast appears on the UI thread whichever
     * thread called toast() or mctoast().
     */
    private static final Handler mainHandler = new Handler(Looper.getMainLooper()) {
        @Override
        public final void handleMessage(Message msg) {
            super.handleMessage(msg);
            switch (msg.what) {
                case 1:
                    // A message whose obj is not the expected type is dropped without showing
                    // anything.
                    if (msg.obj instanceof Context) {
                        // The text is read from the Bundle under the same decoded key that toast()
                        // writes it with.
                        Toast.makeText(((Context) msg.obj).getApplicationContext(), msg.getData().getCharSequence(StringDecoder.decode(new byte[]{}, new byte[]{})), Toast.LENGTH_SHORT).show();
                        return;
                    }
                    return;
                case 2:
                    if (msg.obj instanceof Toast) {
                        ((Toast) msg.obj).show();
                        return;
                    }
                    return;
            }
        }
    };

    public static void mctoast(final Context context, String text) {
        // A delay of 0 posts the toast right away.
        mctoast(context, text, 0);
    }

    public static void toast(Context context, String message) {
        // A null or empty message posts nothing.
        if (!TextUtils.isEmpty(message)) {
            Message msg = mainHandler.obtainMessage(1, context);
            msg.getData().putCharSequence(StringDecoder.decode(new byte[]{}, new byte[]{}), message);
            msg.sendToTarget();
        }
    }

    public static void mctoast(final Context context, String text, long time) {
        Toast toast = new Toast(context);
        View layout = LayoutInflater.from(context).inflate(ResourceHelper.getLayoutId(context, StringDecoder.decode(new byte[]{}, new byte[]{})), null);
        TextView textView = (TextView) ViewFinder.findViewByKey(new byte[]{}, new byte[]{}, context, layout);
        textView.setText(text);
        toast.setView(layout);
        // The duration is always LENGTH_LONG; the time argument only delays when the toast
        // appears.
        toast.setDuration(Toast.LENGTH_LONG);
        // The time is a delay in milliseconds, as sendMessageDelayed expects; 1500 shows the toast
        // about 1.5 s later.
        mainHandler.sendMessageDelayed(mainHandler.obtainMessage(2, toast), time);
    }
}
