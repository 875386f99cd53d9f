/*
 * Holds one platform's ad settings: the platform key, app credentials and a post id for each ad
 * slot. MultiAdManager looks up the adapter by the platform key and reads the post ids when it
 * shows an ad.
 */
package com.galrelia.sdk.ad.ads;

/**
 * 广告ID配置
 */
public class AdIdConfigBean {

	/**
	 * initAds uses this as the key into MultiAdManager.adapterClasses to choose the adapter class
	 * for this config.
	 */
	private String adv;  // 广告平台

	private String appId;
	private String appKey;

	private String splashPostId;

	/**
	 * This is final and has no setter, so the insert post id can only be set through the
	 * constructor.
	 */
	private final String insertPostId;

	private String rewardPostId;


	public AdIdConfigBean(String adv, String appId, String appKey, String splashPostId, String insertPostId, String rewardPostId) {
		this.adv = adv;
		this.appId = appId;
		this.appKey = appKey;
		this.splashPostId = splashPostId;
		this.insertPostId = insertPostId;
		this.rewardPostId = rewardPostId;
	}



	public String getAdv() {
		return adv;
	}

	public String getAppId() {
		return appId;
	}

	public String getAppKey() {
		return appKey;
	}

	/**
	 * showAd reads this for insert ads; a null or empty value makes the insert request fail
	 * through onLoadError.
	 */
	public String getInsertId() {
		return insertPostId;
	}

	public String getRewardPostId() {
		return rewardPostId;
	}

	public String getSplashPostId() {
		return splashPostId;
	}

	/**
	 * These setters replace a field in place. Adapters already registered with this bean will see
	 * the new value on their next showAd call.
	 */
	public void setAid(String appId) {
		this.appId = appId;
	}

	public void setAkey(String appKey) {
		this.appKey = appKey;
	}

	public void setT(String adv) {
		this.adv = adv;
	}

	public void setThe1(String splashPostId) {
		this.splashPostId = splashPostId;
	}


	public void setThe5(String rewardPostId) {
		this.rewardPostId = rewardPostId;
	}



}
