/*
 * Turns ad lifecycle callbacks into numeric result codes sent to an optional ActionListener with a
 * message string, so a caller sees one onResult stream. When the listener is null, no callback
 * sends anything to it, and no callback uses its adType argument. A load error is the only
 * callback with an effect beyond the listener: a toast on the stored activity.
 */
package com.galrelia.sdk;

import android.app.Activity;

import com.galrelia.sdk.ad.ads.MultiAdCallback;
import com.galrelia.sdk.ad.ads.StatusCode;
import com.galrelia.sdk.utils.ActionListener;
import com.galrelia.sdk.utils.ToastUtil;
import com.welvinix.sdk.XpJni;

import java.util.Locale;

public final class AdEventForwarder implements MultiAdCallback {
    public final ActionListener listener;
    public final Activity activity;

    public AdEventForwarder(ActionListener listener, Activity activity) {
        this.listener = listener;
        this.activity = activity;
    }

    /**
     * 广告加载成功
     */
    @Override
    public final void onLoadSuccess(int adType) {
        if (listener != null) {
            listener.onResult(11, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * 广告加载失败
     */
    @Override
    public final void onLoadError(int adType, int code, String msg) {
        if (listener != null) {
            // The format string comes from XpJni.oOoOo00Oo0Oo and is filled with code and then
            // msg, in the default locale, and sent with result -3.
            listener.onResult(-3, String.format(Locale.getDefault(),XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), code, msg));
        }
        // Runs whether or not a listener is set, so the error text reaches the user even when
        // nobody receives the result.
        ToastUtil.toast(activity, msg);
    }

    /**
     * 广告渲染成功
     */
    @Override
    public final void onRenderSuccess(int adType) {
        if (listener != null) {
            // onAdShow also sends code 1, so a listener cannot tell render success from showing by
            // the code alone.
            listener.onResult(1, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * 广告渲染失败
     */
    @Override
    public final void onRenderFail(int adType, int code, String msg) {
        if (listener != null) {
            // Render failures build their message through StatusCode.generalErrorMsg rather than a
            // local format string.
            listener.onResult(-4, StatusCode.generalErrorMsg(code, msg));
        }
    }

    /**
     * 广告显示
     */
    @Override
    public final void onAdShow(int adType) {
        if (listener != null) {
            listener.onResult(1, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * 广告点击事件
     */
    @Override
    public final void onAdClick(int adType) {
        if (listener != null) {
            listener.onResult(12, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * 广告播放完成
     */
    @Override
    public final void onPlayComplete(int adType) {
        if (listener != null) {
            listener.onResult(13, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * 广告关闭
     */
    @Override
    public final void onClose(int adType, String message) {
        if (listener != null) {
            // The message parameter is not forwarded; only code 3 reaches the listener.
            listener.onResult(3, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * 广告获得奖励
     */
    @Override
    public final void onReward(int adType) {
        if (listener != null) {
            listener.onResult(200, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        }
    }
}
