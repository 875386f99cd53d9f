/*
 * Handles the result of a bind request that carries a token. Both outcomes first reset the bind
 * button. On success the token is also passed to every registered web view and the screen is
 * closed.
 */
package com.galrelia.sdk.views.activitys;

import com.galrelia.sdk.ExitDialog;
import com.galrelia.sdk.IdRegistry;
import com.galrelia.sdk.Marker;
import com.galrelia.sdk.ResultCallback5;
import com.galrelia.sdk.DeviceInfo;
import com.galrelia.sdk.SharedRegistry;
import com.galrelia.sdk.utils.ToastUtil;
import com.galrelia.sdk.views.weidgets.ProgressWebView;
import com.welvinix.sdk.XpJni;

/**
 * 绑定请求的结果回调。
 *
 * <p>onSuccess：
 * <pre>
 *   reset 按钮 → toast(绑定成功) → 通知所有已注册的观察者 → 关 Activity
 * </pre>
 * onError(msg)：
 * <pre>
 *   reset 按钮 → toast(msg)
 * </pre>
 */
public final class BindResultCallback implements ResultCallback5 {

    public final BindInfoActivity activity;

    public final String token;

    public BindResultCallback(BindInfoActivity activity, String token) {
        this.activity = activity;
        this.token = token;
    }

    @Override
    public final void onSuccess() {
        BindInfoActivity.resetBindButton(activity);
        ToastUtil.toast(activity.getApplicationContext(),
                ExitDialog.localize(activity.getApplicationContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        IdRegistry registry = SharedRegistry.sharedIds;
        String t = token;
        // Each entry in SharedRegistry.sharedIds is cast to ProgressWebView, so an entry of
        // another Marker type would throw ClassCastException before the screen closes.
        for (Marker observer : registry.ids) {
            ((ProgressWebView) observer).notifyJsTitle(t);
        }
        // Resets DeviceInfo.initAttempts to zero, then closes the activity reached through bindApi
        // rather than calling finish on the activity field directly.
        DeviceInfo.initAttempts = 0;
        activity.bindApi.activity.finish();
    }

    @Override
    public final void onError(String msg) {
        BindInfoActivity.resetBindButton(activity);
        ToastUtil.toast(activity, msg);
    }
}
