/*
 * Handles a cancel click on a PopupDialog: if a dismiss listener is set, its owner gets
 * scheduleDismiss first, and then the popup closes.
 */
package com.galrelia.sdk;

import android.view.View;

public final class CancelClickListener implements View.OnClickListener {
    public final PopupDialog popup;

    public CancelClickListener(PopupDialog popup) {
        this.popup = popup;
    }

    @Override
    public final void onClick(View v) {
        if (popup.dismissListener != null) {
            popup.dismissListener.owner.scheduleDismiss();
        }
        popup.dismiss();
    }
}
