/*
 * Handles a confirm click: the popup's confirm listener, if any, is called with the popup and
 * zero, and the popup is dismissed either way.
 */
package com.galrelia.sdk;

import android.view.View;

public final class ConfirmClickListener2 implements View.OnClickListener {
    public final PopupDialog popup;

    public ConfirmClickListener2(PopupDialog popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {
        if (popup.confirmListener != null) {
            popup.confirmListener.onClick(popup, 0x00);
        }
        popup.dismiss();
    }
}
