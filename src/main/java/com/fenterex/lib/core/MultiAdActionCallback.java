package com.fenterex.lib.core;

import com.codec.StringDecoder;
import com.fenterex.lib.ad.ads.MultiAdCallback;
import com.fenterex.lib.ad.ads.MultiAdCallbackDefaults;
import com.fenterex.lib.ad.ads.StatusCodeMessages;
import com.fenterex.lib.utils.ActionListener;

import java.util.Locale;

final class MultiAdActionCallback implements MultiAdCallback {
    final ActionListener listener;

    MultiAdActionCallback(ActionListener actionListener) {
        this.listener = actionListener;
    }

    @Override
    public final void onLoadSuccess(int i) {
        ActionListener actionListener = this.listener;
        if (actionListener != null) {
            actionListener.onResult(11, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public final void onLoadError(int i, int i2, String str) {
        ActionListener actionListener = this.listener;
        if (actionListener != null) {
            actionListener.onResult(-3, String.format(Locale.getDefault(), StringDecoder.decode(new byte[]{}, new byte[]{}), new Object[]{Integer.valueOf(i2), str}));
        }
    }

    @Override
    public final void onRenderSuccess(int i) {
        ActionListener actionListener = this.listener;
        if (actionListener != null) {
            actionListener.onResult(1, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public final void onRenderFail(int i, int i2, String str) {
        ActionListener actionListener = this.listener;
        if (actionListener != null) {
            actionListener.onResult(-4, StatusCodeMessages.generalErrorMsg(i2, str));
        }
    }

    @Override
    public final void onPlayComplete(int i) {
        ActionListener actionListener = this.listener;
        if (actionListener != null) {
            actionListener.onResult(13, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public final void onReward(int i) {
        ActionListener actionListener = this.listener;
        if (actionListener != null) {
            actionListener.onResult(200, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public final void onAdShow(int i) {
        ActionListener actionListener = this.listener;
        if (actionListener != null) {
            actionListener.onResult(1, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public final void onAdClick(int i) {
        ActionListener actionListener = this.listener;
        if (actionListener != null) {
            actionListener.onResult(12, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public final void onClose(int i, String str) {
        ActionListener actionListener = this.listener;
        if (actionListener != null) {
            actionListener.onResult(3, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public void onStartDownload(int i) {
        MultiAdCallbackDefaults.onStartDownload(this, i);
    }
}
