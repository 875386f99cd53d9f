/*
 * Collects the status codes that the ad flow reports: general SDK results as negative five-digit
 * values and ad events as small numbers. generalErrorMsg builds a message from a code and its
 * text.
 */
package com.galrelia.sdk.ad.ads;

import com.welvinix.sdk.XpJni;

import java.util.Locale;

/**
 * SDK 状态码
 */
public interface StatusCode {

	// SDK 执行状态码
	int SDK_EXEC_SUCCESS = 1000;
	/**
	 * showAd reports all of its failure paths with this code.
	 */
	int SDK_UNKNOWN_ERROR = -10086; // 未知异常
	int SDK_NOT_SUPPORTED_ERROR = -10087; // 不支持
	int SDK_EXEC_ERROR = -10088; // 其他异常

	// 广告执行状态码
	int AD_SHOW_SUCCESS = 1;
	int AD_CLOSED = 3;
	int AD_REWARD_SUCCESS = 200;

	int AD_LOAD_ERROR = -3;
	int AD_SHOW_ERROR = -4;

	int AD_LOAD_SUCCESS = 11;
	int AD_CLICKED = 12;

	int AD_PLAY_COMPLETE = 13;


	/**
	 * Passes code and msg to String.format as its two arguments, in that order, formatted with the
	 * device's default locale.
	 */
	static String generalErrorMsg(int code, String msg) {
		return String.format(Locale.getDefault(), XpJni.oOoOo00Oo0Oo(new byte[]{},
				new byte[]{}), code, msg);
	}
}
