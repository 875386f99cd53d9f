/*
 * Runnable that records whether the floating icon's orientation has changed since it was last
 * seen, then resets its touch state, auto-hide timer and edge snapping.
 */
package com.galrelia.sdk;

public final class OrientationCheckTask implements Runnable {

    public final FloatingIconView host;

    public OrientationCheckTask(FloatingIconView host) {
        this.host = host;
    }

    @Override
    public final void run() {
        if (host.lastOrientation != host.getResources().getConfiguration().orientation) {
            // justRotated is set only when the orientation actually differs from the stored one.
            host.justRotated = true;
            host.lastOrientation = host.getResources().getConfiguration().orientation;
        }
        host.resetTouchState();
        host.scheduleAutoHide();
        host.snapToEdge(host.decelerate);
    }
}
