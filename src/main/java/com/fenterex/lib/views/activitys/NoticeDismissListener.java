/*
 * Adapts JsBridge2's content-view controller for NoticeActivity: show and setCancelable2 do
 * nothing, and a dismiss request is forwarded to the activity's closeWeb.
 */
package com.fenterex.lib.views.activitys;

import com.fenterex.JsBridge2;

final class NoticeDismissListener implements JsBridge2.ContentViewController {
    final NoticeActivity activity;

    NoticeDismissListener(NoticeActivity activity) {
        this.activity = activity;
    }

    @Override
    public void setCancelable2(int cancelable) {

    }

    @Override
    public void show() {

    }

    @Override
    public void dismiss() {
        activity.closeWeb();
    }
}
