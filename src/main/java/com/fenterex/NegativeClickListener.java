/*
 * Dialog button handler that shows the owner's floating view again; it ignores the dialog and
 * which button was pressed.
 */
package com.fenterex;

import android.content.DialogInterface;

final class NegativeClickListener implements android.content.DialogInterface.OnClickListener {
    final FloatingWindow owner;

    NegativeClickListener(FloatingWindow owner) {
        this.owner = owner;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.showFloatingView();
    }
}
