/*
 * Unchecks the given check box whenever the popup window it listens to is dismissed; a null check
 * box is ignored.
 */
package com.fenterex;

import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.PopupWindow;

final class CheckBoxDismissListener implements PopupWindow.OnDismissListener {
    final CheckBox checkBox;

    @Override
    public final void onDismiss() {
        CompoundButton cb = checkBox;
        if (cb != null) {
            cb.setChecked( false );
        }
    }

    CheckBoxDismissListener(CheckBox checkBox) {
        this.checkBox = checkBox;
    }
}
