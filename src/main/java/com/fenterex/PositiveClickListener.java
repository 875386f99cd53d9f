/*
 * Dialog button handler that marks the owner as suppressed, starts its shake detector through
 * getShakeDetector, and then attaches the owner's shakeCallback as that detector's listener.
 */
package com.fenterex;

import android.content.DialogInterface;

final class PositiveClickListener implements android.content.DialogInterface.OnClickListener {
    final FloatingWindow owner;

    PositiveClickListener(FloatingWindow owner) {
        this.owner = owner;
    }

    @Override // android.content.DialogInterface.OnClickListener
    public final void onClick(DialogInterface dialog, int which) {
        this.owner.suppressed = true;
        this.owner.getShakeDetector().start();
        this.owner.shakeDetector.setShakeListener(this.owner.shakeCallback);
    }
}
