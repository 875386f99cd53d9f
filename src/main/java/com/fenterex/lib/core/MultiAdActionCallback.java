/*
 * Translates reward-ad events into ActionListener results for execAction action 1001: load success
 * 11, load error -3, render success and ad show both 1, render failure -4, play complete 13,
 * reward 200, click 12, close 3. With a null listener every event is dropped.
 */
package com.fenterex.lib.core;

import com.codec.StringDecoder;
import com.fenterex.lib.ad.ads.MultiAdCallback;
import com.fenterex.lib.ad.ads.MultiAdCallbackDefaults;
import com.fenterex.lib.ad.ads.StatusCodeMessages;
import com.fenterex.lib.utils.ActionListener;

import java.util.Locale;

final class MultiAdActionCallback implements MultiAdCallback {
    /**
     * May be null, since execAction passes its listener through unchecked.
     */
    final ActionListener listener;

    MultiAdActionCallback(ActionListener actionListener) {
        this.listener = actionListener;
    }

    @Override
    public final void onLoadSuccess(int adType) {
        if (this.listener != null) {
            this.listener.onResult(11, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public final void onLoadError(int adType, int code, String message) {
        if (this.listener != null) {
            // Formats the error code and message using the default locale.
            this.listener.onResult(-3, String.format(Locale.getDefault(), StringDecoder.decode(new byte[]{}, new byte[]{}), code, message));
        }
    }

    @Override
    public final void onRenderSuccess(int adType) {
        if (this.listener != null) {
            this.listener.onResult(1, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public final void onRenderFail(int adType, int code, String message) {
        if (this.listener != null) {
            // The message text comes from StatusCodeMessages for the failure code and message.
            this.listener.onResult(-4, StatusCodeMessages.generalErrorMsg(code, message));
        }
    }

    @Override
    public final void onPlayComplete(int adType) {
        if (this.listener != null) {
            this.listener.onResult(13, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public final void onReward(int adType) {
        if (this.listener != null) {
            this.listener.onResult(200, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public final void onAdShow(int adType) {
        if (this.listener != null) {
            this.listener.onResult(1, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public final void onAdClick(int adType) {
        if (this.listener != null) {
            this.listener.onResult(12, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public final void onClose(int adType, String message) {
        if (this.listener != null) {
            this.listener.onResult(3, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * Download starts go to MultiAdCallbackDefaults and send no result to the listener.
     */
    @Override
    public void onStartDownload(int adType) {
        MultiAdCallbackDefaults.onStartDownload(this, adType);
    }
}
