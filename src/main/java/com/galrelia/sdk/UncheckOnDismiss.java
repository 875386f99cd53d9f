/*
 * Dismiss listener that unchecks a CheckBox whenever its PopupWindow is dismissed.
 */
package com.galrelia.sdk;

import android.widget.CheckBox;
import android.widget.PopupWindow;

public final class UncheckOnDismiss implements PopupWindow.OnDismissListener {
    public final CheckBox checkBox;

    public UncheckOnDismiss(CheckBox checkBox) {
        this.checkBox = checkBox;
    }

    @Override
    public final void onDismiss() {
        // A null box is allowed; dismissal then does nothing.
        if (checkBox != null) {
            checkBox.setChecked(false);
        }
    }
}
