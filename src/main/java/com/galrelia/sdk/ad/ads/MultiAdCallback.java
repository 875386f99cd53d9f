/*
 * Receives ad lifecycle events. Every method has an empty default, so an implementation only
 * overrides the events it needs.
 */
package com.galrelia.sdk.ad.ads;

/**
 * 广告回调接口
 */
public interface MultiAdCallback {
    default void onLoadSuccess(int type) {

    }


    /**
     * MultiAdManager passes the ad type first, then a StatusCode value such as SDK_UNKNOWN_ERROR,
     * then a message.
     */
    default void onLoadError(int type, int adType, String msg) {

    }


    default void onStartDownload(int type) {

    }


    default void onRenderSuccess(int type) {

    }


    default void onRenderFail(int type, int adType, String msg) {

    }


    default void onAdShow(int type) {

    }


    default void onAdClick(int type) {

    }


    default void onClose(int type, String msg) {

    }


    default void onPlayComplete(int type) {

    }

    default void onReward(int type) {

    }
}
