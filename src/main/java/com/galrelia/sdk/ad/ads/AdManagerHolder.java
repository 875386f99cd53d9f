/*
 * Holds the single MultiAdManager, created when this class is first initialised.
 */
package com.galrelia.sdk.ad.ads;

/**
 * 单例广告管理对象
 */
public abstract class AdManagerHolder {

    public static final MultiAdManager INSTANCE = new MultiAdManager();


}
