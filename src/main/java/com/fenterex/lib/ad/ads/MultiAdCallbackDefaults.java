/*
 * Empty static bodies, one per ad event, each taking the MultiAdCallback as _this followed by the
 * ad type and any code or message; calling one does nothing.
 */
package com.fenterex.lib.ad.ads;

public final class MultiAdCallbackDefaults {
    public static void onAdClick(MultiAdCallback _this, int adType) {
    }

    public static void onAdShow(MultiAdCallback _this, int adType) {
    }

    public static void onClose(MultiAdCallback _this, int adType, String message) {
    }

    public static void onLoadError(MultiAdCallback _this, int adType, int code, String message) {
    }

    public static void onLoadSuccess(MultiAdCallback _this, int adType) {
    }

    public static void onPlayComplete(MultiAdCallback _this, int adType) {
    }

    /**
     * Load and render failures carry a code and message, and are ignored here like the other
     * events.
     */
    public static void onRenderFail(MultiAdCallback _this, int adType, int code, String message) {
    }

    public static void onRenderSuccess(MultiAdCallback _this, int adType) {
    }

    public static void onReward(MultiAdCallback _this, int adType) {
    }

    public static void onStartDownload(MultiAdCallback _this, int adType) {
    }
}
