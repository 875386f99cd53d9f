/*
 * Dialog button listener that calls showView on the FloatingProgressWindow it was built with on
 * every click, whatever button index arrives.
 */
package com.fenterex;

import android.content.DialogInterface;

final class DismissClickListener implements DialogInterface.OnClickListener {
    final FloatingProgressWindow owner;

    DismissClickListener(FloatingProgressWindow floatingProgressWindow) {
        owner = floatingProgressWindow;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        owner.showView();
    }
}
