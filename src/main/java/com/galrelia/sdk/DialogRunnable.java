/*
 * Hides the system bars of a web dialog's window by posting the call to its decor view, so it runs
 * on that view's UI thread after the work already queued there.
 */
package com.galrelia.sdk;

import com.galrelia.sdk.views.weidgets.WebViewDialog;

/**
 * 网页弹窗获得焦点后重新隐藏系统栏
 */
public final class DialogRunnable implements Runnable {
    public final WebViewDialog dialog;

    public DialogRunnable(WebViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        dialog.getWindow().getDecorView().post(() -> SystemBarUtils.hideSystemBars(dialog.getWindow()));
    }
}
