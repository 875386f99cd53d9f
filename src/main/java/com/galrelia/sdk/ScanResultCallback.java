/*
 * Lets a web view inside ScanResultActivity close that activity: closeWeb finishes it, and the
 * visibility, home and title callbacks have no effect.
 */
package com.galrelia.sdk;

import com.galrelia.sdk.views.activitys.ScanResultActivity;
import com.galrelia.sdk.views.weidgets.ProgressWebView;

public final class ScanResultCallback implements ProgressWebView.ViewVisibilityCallback {

    public final ScanResultActivity activity;

    public ScanResultCallback(ScanResultActivity activity) {
        super();
        this.activity = activity;
    }

    @Override
    public final void closeWeb() {
        // Skips finish when the activity is already finishing, so repeated close events do not
        // call it twice.
        if (!activity.isFinishing()) {
            activity.finish();
        }
    }

    @Override
    public final void setVisible() {

    }

    @Override
    public final void setGone() {

    }

    @Override
    public final void backToHome() {

    }

    @Override
    public final void getWebTitle(String title) {

    }
}
