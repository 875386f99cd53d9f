package com.fenterex;

// The page's view controller for a WebDialog.
final class BarcodeDialogWrapper implements JsBridge2.ContentViewController {
    final WebDialog dialog;

    BarcodeDialogWrapper(WebDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void dismiss() {
        dialog.dismiss();
    }

    @Override
    public final void show() {
        dialog.show();
    }

    @Override
    public final void setCancelable2(int code) {
        dialog.setCancelable(code != 1);
    }
}
