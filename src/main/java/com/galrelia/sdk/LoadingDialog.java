/*
 * A full-screen dialog whose style and layout are looked up by name through ExitDialog. It can be
 * shown at once or after a delay through its own DialogHandler, and dismissing it cancels any
 * delayed show still pending. Showing is skipped when the host activity is finishing or destroyed.
 */
package com.galrelia.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import com.welvinix.sdk.XpJni;

public final class LoadingDialog extends Dialog {

    public final boolean fullscreen;
    /**
     * Bound to the main looper, so a delayed show always runs on the UI thread, whatever thread
     * calls showDelayed.
     */
    public final DialogHandler handler = new DialogHandler(this, Looper.getMainLooper());

    public LoadingDialog(Context context) {
        super(context, ExitDialog.getStyleId(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        fullscreen = true;
    }

    /**
     * Unwraps ContextWrapper layers until an Activity is found, and returns null when the chain
     * ends without one, as with an application context.
     */
    public static Activity findActivity(Dialog dialog) {
        Context context = dialog.getContext();
        if (context instanceof Activity) return (Activity) context;
        while (context instanceof ContextWrapper) {
            context = ((ContextWrapper) context).getBaseContext();
            if (context instanceof Activity) return (Activity) context;
        }
        return null;
    }

    @Override
    public final void dismiss() {
        // Drops a pending what-1 message, so a dialog dismissed before its delay ends does not
        // reappear.
        handler.removeCallbacksAndMessages(null);
        super.dismiss();
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        getWindow().setAttributes(getWindow().getAttributes());
        super.onCreate(savedInstanceState);
        LayoutInflater inflater = (LayoutInflater) getContext().getSystemService(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        View view = inflater.inflate(ExitDialog.getLayoutId(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})), null);
        TextView textView = (TextView) ViewFinder.findViewByName(new byte[]{}, new byte[]{}, getContext(), view);
        setContentView(view, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    @Override
    public final void show() {
        Activity activity = findActivity(this);
        // 宿主页面正在结束或已销毁时不显示
        if (activity != null && (activity.isFinishing() || activity.isDestroyed())) {
            return;
        }
        if (fullscreen) {
            // Focus is withheld until hideSystemBars has run on the shown window, and the flag is
            // cleared afterwards so the dialog can take input again.
            Window window = getWindow();
            if (window != null) window.setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
        super.show();
        if (fullscreen) {
            SystemBarUtils.hideSystemBars(getWindow());
            Window window = getWindow();
            if (window != null) window.clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        }
    }

    public final void showDelayed(final long delayed) {
        // Only one show can be pending at a time: a call made while a message is queued or the
        // dialog is visible is ignored, so the first delay is kept and not restarted.
        if (handler.hasMessages(1) || isShowing()) return;
        handler.sendEmptyMessageDelayed(1, delayed);
    }
}
