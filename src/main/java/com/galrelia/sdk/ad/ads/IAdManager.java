package com.galrelia.sdk.ad.ads;

import android.app.Activity;
import android.content.Context;

import com.galrelia.sdk.AdEventForwarder;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * 广告管理
 */
public interface IAdManager {

	void initAds(Context context, ArrayList<AdIdConfigBean> ls, JSONObject json, Object... ext);

	/**
	 * 广告是否可用
	 */
	boolean isAdAvailable(int adType);




	/**
	 * 展示广告
	 *
	 * @param type     广告类型
	 */
	void showAd(Activity activity, int type, AdEventForwarder finishTr);

	/**
	 * 添加支持的广告平台
	 *
	 * @param advId    广告平台
	 * @param clsName  广告平台实现类名
	 */
	void addSupportedAdType(String advId, String clsName);


	interface InitCallback {
		/**
		 * 初始化回调
		 */
		void onInit(boolean success, String msg);
	}
}
