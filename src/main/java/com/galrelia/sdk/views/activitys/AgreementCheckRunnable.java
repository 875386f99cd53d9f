/*
 * Ticks the login screen's agreement box and, if LoginActivity holds a pending click, replays it
 * right away.
 */
package com.galrelia.sdk.views.activitys;

/**
 * 处理登录页协议勾选：勾选协议框后执行待处理的点击操作。
 */
public final class AgreementCheckRunnable {

    public final LoginActivity activity;

    public AgreementCheckRunnable(LoginActivity activity) {
        this.activity = activity;
    }

    /**
     * 把协议勾选框设为已勾选；若有待处理的点击，则在关闭防抖的情况下执行它。
     */
    public final void checkAgreement() {
        if (activity.agreementCheckBox != null) {
            activity.agreementCheckBox.setChecked(true);
        }
        if (activity.pendingClick != null) {
            // Debounce is turned off only while the replayed click and
            // LoginActivity.onAgreementChecked run, then turned back on; if either throws, it
            // stays off.
            activity.debounceEnabled = false;
            activity.pendingClick.run();
            LoginActivity.onAgreementChecked(activity);
            activity.debounceEnabled = true;
        }
    }
}
