package com.galrelia.sdk.ad.ads;

/**
 * 广告类型约定
 */
public interface AdConfig$AdType {

    int NULL = 0;         // 不支持的广告
    int SPLASH = 1;       // 开屏广告
    int BANNER = 2;       // 横幅广告
    int INSERT = 3;       // 插屏广告
    int FULL_SCREEN_VIDEO = 4; // 全屏视频广告

    int REWARD_VIDEO = 5;     // 激励视频广告
}
