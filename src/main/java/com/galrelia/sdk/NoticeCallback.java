/*
 * Adapts a NoticeActivity to DialogController4. dismiss closes the activity's web content through
 * closeWeb, while show and setProgress do nothing.
 */
package com.galrelia.sdk;

import com.galrelia.sdk.views.activitys.NoticeActivity;

public final class NoticeCallback implements DialogController4 {
    public final NoticeActivity activity;

    public NoticeCallback(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override // com.galrelia.sdk.DialogController4
    public final void show() {
    }

    @Override // com.galrelia.sdk.DialogController4
    public final void dismiss() {
        this.activity.closeWeb();
    }

    @Override // com.galrelia.sdk.DialogController4
    public final void setProgress(int p) {
    }
}
