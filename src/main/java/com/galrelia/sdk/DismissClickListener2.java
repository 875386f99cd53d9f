/*
 * Dialog button handler that, whatever button index arrives, calls owner.scheduleDismiss(), which
 * posts AddViewTask2 on the main thread unless the icon's activity is finishing.
 */
package com.galrelia.sdk;

import android.content.DialogInterface;

public final class DismissClickListener2 implements DialogInterface.OnClickListener {
    public final FloatingWidget owner;

    public DismissClickListener2(FloatingWidget floatingWidget) {
        this.owner = floatingWidget;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialogInterface, int i) {
        this.owner.scheduleDismiss();
    }
}
