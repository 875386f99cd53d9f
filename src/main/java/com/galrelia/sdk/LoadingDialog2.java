/*
 * A no-action-bar dialog whose only content is a padded ProgressBar over an undimmed background.
 * It can be cancelled with back, but touches outside it are ignored.
 */
package com.galrelia.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.util.TypedValue;
import android.widget.ProgressBar;

public final class LoadingDialog2 extends Dialog {
    public final Activity ownerActivity;

    public LoadingDialog2(Activity context, Activity ownerActivity) {
        super(context, android.R.style.Theme_DeviceDefault_Dialog_NoActionBar);
        this.ownerActivity = ownerActivity;
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setCancelable(true);
        setCanceledOnTouchOutside(false);
        if (getWindow() != null) {
            getWindow().setDimAmount(0.0F);
        }

        ProgressBar progressBar = new ProgressBar(this.getContext());
        // Converts 12dp to pixels with the owner activity's display metrics, so a density of 2.0
        // gives 24 pixels of padding on each side.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0F, this.ownerActivity.getResources().getDisplayMetrics());
        progressBar.setPadding(padding, padding, padding, padding);
        setContentView(progressBar);
    }
}
