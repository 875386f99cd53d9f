/*
 * Click handler that finishes the Activity hosting the given TitleBarView; the view's context must
 * be an Activity for the cast to succeed.
 */
package com.galrelia.sdk;

import android.app.Activity;
import android.view.View;

public final class CloseClickListener implements View.OnClickListener {
    public final TitleBarView host;

    public CloseClickListener(TitleBarView host) {
        this.host = host;
    }

    @Override
    public final void onClick(View v) {
        ((Activity)this.host.getContext()).finish();
    }
}
