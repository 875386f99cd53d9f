/*
 * Contract that each ad-platform adapter implements. MultiAdManager creates adapters by
 * reflection, calls init, calls preload once init succeeds, and later calls the show methods with
 * a post id.
 */
package com.galrelia.sdk.ad.ads;

import android.app.Activity;
import android.content.Context;

/**
 * 广告平台接口
 */
public interface AdInterface {

	/**
	 * Reports the result through callback; the adapter is only registered for showing when it
	 * reports success.
	 */
	void init(Context context, AdIdConfigBean config, IAdManager.InitCallback callback, Object... ext);

	void preload(Activity activity, AdIdConfigBean config, Object... ext);

	void showInsertAd(Activity activity, String postId, MultiAdCallback callback);


	void showRewardVideo(Activity activity, String postId, MultiAdCallback callback);




	void onDestroy();



}
