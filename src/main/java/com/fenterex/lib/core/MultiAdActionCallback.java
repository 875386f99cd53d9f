package com.fenterex.lib.core;

import com.codec.StringDecoder;
import com.fenterex.lib.ad.ads.MultiAdCallback;
import com.fenterex.lib.ad.ads.MultiAdCallback_CC;
import com.fenterex.lib.ad.ads.StatusCode_CC;
import com.fenterex.lib.utils.ActionListener;

import java.util.Locale;

final class MultiAdActionCallback implements MultiAdCallback {
    final ActionListener listener;

    MultiAdActionCallback(ActionListener actionListener) {
        this.listener = actionListener;
    }

    @Override
    public final void onLoadSuccess(int i) {
        if (this.listener != null) {
            this.listener.onResult(11, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public final void onLoadError(int i, int i2, String str) {
        if (this.listener != null) {
            this.listener.onResult(-3, String.format(Locale.getDefault(), StringDecoder.decode(new byte[]{}, new byte[]{}), i2, str));
        }
    }

    @Override
    public final void onRenderSuccess(int i) {
        if (this.listener != null) {
            this.listener.onResult(1, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public final void onRenderFail(int i, int i2, String str) {
        if (this.listener != null) {
            this.listener.onResult(-4, StatusCode_CC.generalErrorMsg(i2, str));
        }
    }

    @Override
    public final void onPlayComplete(int i) {
        if (this.listener != null) {
            this.listener.onResult(13, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public final void onReward(int i) {
        if (this.listener != null) {
            this.listener.onResult(200, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public final void onAdShow(int i) {
        if (this.listener != null) {
            this.listener.onResult(1, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public final void onAdClick(int i) {
        if (this.listener != null) {
            this.listener.onResult(12, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public final void onClose(int i, String str) {
        if (this.listener != null) {
            this.listener.onResult(3, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public void onStartDownload(int i) {
        MultiAdCallback_CC.$default$onStartDownload(this, i);
    }
}
