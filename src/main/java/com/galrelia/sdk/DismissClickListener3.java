/*
 * Click listener that dismisses the WebContentDialog it was built with, for any view that should
 * close that dialog.
 */
package com.galrelia.sdk;

import android.view.View;

import com.galrelia.sdk.views.weidgets.WebContentDialog;

public final class DismissClickListener3 implements View.OnClickListener {
    public final WebContentDialog dialog;

    public DismissClickListener3(WebContentDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onClick(View v) {
        dialog.dismiss();
    }
}
