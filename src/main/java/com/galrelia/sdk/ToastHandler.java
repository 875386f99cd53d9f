/*
 * Shows toasts on the looper it is built with, choosing the form by message.what: 1 shows a short
 * toast of a text from the data bundle, 2 inflates a layout and shows that text in it for the long
 * duration, and 3 shows a short toast from an int in the bundle. Each case requires message.obj to
 * be a Context; other objects and other codes are ignored.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.welvinix.sdk.XpJni;

public final class ToastHandler extends Handler {
    public ToastHandler(Looper looper) {
        super(looper);
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        switch (message.what) {
            case 1:
                if (message.obj instanceof Context) {
                    // Cases 1 and 3 toast through the application context of the passed Context,
                    // while case 2 uses the passed Context itself, which also inflates the layout.
                    Context applicationContext2 = ((Context) message.obj).getApplicationContext();
                    Toast.makeText(applicationContext2, message.getData().getCharSequence(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})), Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            case 2:
                if (message.obj instanceof Context) {
                    Context context2 = (Context) message.obj;
                    Bundle data = message.getData();
                    CharSequence charSequence2 = data.getCharSequence(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                    Toast toast2 = new Toast(context2);
                    LayoutInflater from = LayoutInflater.from(context2);
                    // The inflated view has no parent, and the text view inside it must be found
                    // and must be a TextView or the cast throws.
                    View view = from.inflate(ExitDialog.getLayoutId(context2, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})), null);
                    ((TextView) ViewFinder.findViewByName(new byte[]{}, new byte[]{}, context2, view)).setText(charSequence2);
                    toast2.setView(view);
                    toast2.setDuration(Toast.LENGTH_LONG);
                    toast2.show();
                    return;
                }
                return;
            case 3:
                if (message.obj instanceof Context) {
                    Context applicationContext3 = ((Context) message.obj).getApplicationContext();
                    Bundle data2 = message.getData();
                    // The int goes to the resource-id overload of makeText, so it must name a
                    // string resource.
                    Toast.makeText(applicationContext3, data2.getInt(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})), Toast.LENGTH_SHORT).show();
                    return;
                }
                return;
            default:
                return;
        }
    }
}
