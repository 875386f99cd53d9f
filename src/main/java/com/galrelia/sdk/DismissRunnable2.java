/*
 * Runnable that dismisses one fixed WebPageDialog when run, so dismissal can be queued wherever a
 * Runnable is accepted.
 */
package com.galrelia.sdk;

import com.galrelia.sdk.views.weidgets.WebPageDialog;

public final class DismissRunnable2 implements Runnable {

    public final WebPageDialog dialog;

    public DismissRunnable2(WebPageDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        dialog.dismiss();
    }
}
