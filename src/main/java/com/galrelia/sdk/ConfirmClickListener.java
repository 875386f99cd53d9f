/*
 * Dialog button handler bound to one FloatingWidget: on click it registers the widget's lifecycle
 * helper, then sets that helper's owner to the widget's stored owner reference.
 */
package com.galrelia.sdk;

import android.content.DialogInterface;

public final class ConfirmClickListener implements DialogInterface.OnClickListener {
    public final FloatingWidget owner;

    public ConfirmClickListener(FloatingWidget floatingWidget) {
        this.owner = floatingWidget;
    }

    @Override
    public final void onClick(DialogInterface dialogInterface, int which) {
        this.owner.getLifecycleHelper().register();
        FloatingWidget floatingWidget = this.owner;
        floatingWidget.lifecycleHelper.owner = floatingWidget.ownerRef;
    }
}
