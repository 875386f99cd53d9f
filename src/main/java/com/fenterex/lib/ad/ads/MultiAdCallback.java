/*
 * Listener for ad events, each carrying an ad-type code from AdConfig$AdType. Every method has an
 * empty default, so implementers override only what they need. MultiAdManager reports its own
 * failures through onLoadError.
 */
package com.fenterex.lib.ad.ads;

import androidx.annotation.Keep;

@Keep
public interface MultiAdCallback {
    default void onAdClick(int adType) {
    }

    default void onAdShow(int adType) {
    }

    default void onClose(int adType, String message) {
    }

    default void onLoadError(int adType, int code, String message) {
    }

    default void onLoadSuccess(int adType) {
    }

    default void onPlayComplete(int adType) {
    }

    default void onRenderFail(int adType, int code, String message) {
    }

    default void onRenderSuccess(int adType) {
    }

    default void onReward(int adType) {
    }

    default void onStartDownload(int adType) {
    }
}
