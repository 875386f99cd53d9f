package com.fenterex;

final class DialogWrapper implements JsBridge2.ContentViewController {
    final WebViewDialog dialog;

    DialogWrapper(WebViewDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void dismiss() {
        this.dialog.dismiss();
    }

    @Override
    public final void show() {
        this.dialog.show();
    }

    @Override
    public final void setCancelable2(int code) {
        this.dialog.setCancelable(code != 1);
    }
}
