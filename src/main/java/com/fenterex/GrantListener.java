package com.fenterex;

import android.content.DialogInterface;

// The player agreed to hide the progress window: a shake brings it back.
final class GrantListener implements DialogInterface.OnClickListener {
    final FloatingProgressWindow owner;

    GrantListener(FloatingProgressWindow owner) {
        this.owner = owner;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        owner.permissionGranted = true;
        owner.getTimer().start();
        owner.timer.setShakeListener(owner.timeoutCallback);
    }
}
