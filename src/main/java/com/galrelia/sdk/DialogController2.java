/*
 * Adapts a WebPageDialog to DialogController4, forwarding dismiss and show and turning progress
 * values into cancelability.
 */
package com.galrelia.sdk;

import com.galrelia.sdk.views.weidgets.WebPageDialog;

public final class DialogController2 implements DialogController4{

    public final WebPageDialog dialog;

    public DialogController2(WebPageDialog webPageDialog1) {
        dialog = webPageDialog1;
    }

    @Override
    public final void dismiss() {
        dialog.dismiss();
    }

    @Override
    public final void show() {
        dialog.show();
    }

    /**
     * A value of 1 makes the dialog non-cancelable; any other value, including 0, makes it
     * cancelable.
     */
    @Override
    public final void setProgress(int value) {
        dialog.setCancelable(value != 1);
    }
}
