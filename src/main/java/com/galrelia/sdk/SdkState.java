package com.galrelia.sdk;

import org.json.JSONObject;

/**
 * 初始化接口下发的配置（由 LoginPresenter.canLaunch 填入）
 */
public abstract class SdkState {
    /** Play Games 服务端 client id */
    public static String appId;
    /** Google 登录 web client id */
    public static String channelName;
    /** 登录方式等配置 */
    public static JSONObject configJson;
    /** 活动弹窗配置 */
    public static JSONObject promoConfig;
    /** 在线时长上报间隔（秒） */
    public static int cacheSeconds;
    /** 平台选择：二者均为 0 时使用 ForeignPlatform */
    public static int loginState;
    public static int retryCount;
}
