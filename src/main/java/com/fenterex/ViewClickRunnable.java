/*
 * Replays a stored view's click through callOnClick, used to resume a deferred login action.
 */
package com.fenterex;

import android.view.View;

final class ViewClickRunnable implements Runnable {
    final View view;

    ViewClickRunnable(View view) {
        this.view = view;
    }

    @Override
    public final void run() {
        view.callOnClick();
    }
}
