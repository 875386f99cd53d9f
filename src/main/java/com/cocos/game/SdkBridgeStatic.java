package com.cocos.game;

import android.app.Activity;
import android.util.Log;

/**
 * SDK 桥接静态类
 * 提供给 JavaScript 调用的静态方法，内部通过 SdkBridgeFactory 获取实例并委托调用
 * 可根据实际 SDK 类型调用不同的实现
 */
public class SdkBridgeStatic {
    private static final String TAG = "SdkBridgeStatic";
    
    /**
     * 获取当前 SDK 的类型标识
     * 
     * @return SDK 类型字符串，未知时返回 "unknown"
     */
    public static String getCurrentSdkType() {
        String sdkType = SdkBridgeFactory.getCurrentSdkType();
        Log.d(TAG, "" + sdkType);
        
        return sdkType != null ? sdkType : "unknown";
    }

    /**
     * 测试调用，仅输出日志
     */
    public static void test(String sdkInfo) {
        android.util.Log.i("SdkBridgeStatic", "测试调用成功: " + sdkInfo);
    }

    /**
     * 获取 SDK 实例（内部辅助方法）
     */
    private static ISdkBridge getSdkInstance() {
        Activity activity = SdkBridgeFactory.getCurrentActivity();
        if (activity == null) {
            Log.e(TAG, "Activity is null, please ensure SDK is initialized first");
            return null;
        }
        return SdkBridgeFactory.getInstance(activity);
    }

    /**
     * 结束
     */
    public static void finish() {
        ISdkBridge instance = getSdkInstance();
        if (instance != null) {
            instance.finish();
        }
    }

    /**
     * JS调用函数
     */
    public static void callJSFunction(String jsFuncName, int flag, String sdkInfo) {
        ISdkBridge instance = getSdkInstance();
        if (instance != null) {
            instance.callJSFunction(jsFuncName, flag, sdkInfo);
        }
    }

    /**
     * 初始化 SDK
     */
    public static void init() {
        ISdkBridge instance = getSdkInstance();
        if (instance != null) {
            instance.init();
        }
    }
    
    /**
     * 登录接口
     */
    public static void login() {
        ISdkBridge instance = getSdkInstance();
        if (instance != null) {
            instance.login();
        }
    } 
    
    /**
     * 支付接口
     */
    public static void pay(String propsId) {
        ISdkBridge instance = getSdkInstance();
        if (instance != null) {
            instance.pay(propsId);
        }
    }

    /**
     * 退出游戏
     */
    public static void exitGame() {
        ISdkBridge instance = getSdkInstance();
        if (instance != null) {
            instance.exitGame();
        }
    }
    
    /**
     * 复制字符串到剪切板
     * @param str 要复制的字符串
     */
    public static void copyToClipboard(String str) {
        ISdkBridge instance = getSdkInstance();
        if (instance != null) {
            instance.copyToClipboard(str);
        }
    } 
      
    /**
     * 上报事件
     */
    public static void reportEvent(String eventName) {
        ISdkBridge instance = getSdkInstance();
        if (instance != null) {
            instance.reportEvent(eventName);
        }
    }

    /**
     * 隐私政策弹窗
     */
    public static void privacyPolicyDialog() {
        ISdkBridge instance = getSdkInstance();
        if (instance != null) {
            instance.privacyPolicyDialog();
        }
    }
    
     /**
     * 获取 SDK 版本
     * @return 版本号，未知时返回 "unknown"
     */
    public static String getSDKVersion() {
        ISdkBridge instance = getSdkInstance();
        return instance != null ? instance.getSDKVersion() : "unknown";
    }
     
    /**
     * 登出
     */
    public static void logout() {
        ISdkBridge instance = getSdkInstance();
        if (instance != null) {
            instance.logout();
        }
    }

    /**
     * 是否支持SDK控制VIP按钮
     */
    public static boolean isSupportSdkCtrlVipBtn() {
        Log.d(TAG, "[SdkCtrlVip][Android] isSupportSdkCtrlVipBtn called, type=2103");
        ISdkBridge instance = getSdkInstance();
        if (instance == null) {
            Log.w(TAG, "[SdkCtrlVip][Android] isSupportSdkCtrlVipBtn result=false, reason=sdkInstanceNull");
            return false;
        }
        boolean result = instance.isSupportSdkCtrlVipBtn();
        Log.d(TAG, "[SdkCtrlVip][Android] isSupportSdkCtrlVipBtn result=" + result + ", bridge=" + instance.getClass().getSimpleName());
        return result;
    }

    /**
     * SDK控制的VIP按钮监听事件，转发给SDK实例
     */
    public static void onSdkCtrlVipListener() {
        Log.d(TAG, "[SdkCtrlVip][Android] onSdkCtrlVipListener called, type=2103");
        ISdkBridge instance = getSdkInstance();
        if (instance == null) {
            Log.w(TAG, "[SdkCtrlVip][Android] onSdkCtrlVipListener ignored, reason=sdkInstanceNull");
            return;
        }
        Log.d(TAG, "[SdkCtrlVip][Android] onSdkCtrlVipListener forwarding, bridge=" + instance.getClass().getSimpleName());
        instance.onSdkCtrlVipListener();
    }

    /**
     * 获取系统信息
     */
    public static void getSystemInfo() {
        ISdkBridge instance = getSdkInstance();
        if (instance != null) {
            instance.getSystemInfo();
        }
    }

    /**
     * 是否支持显示VIP服务按钮
     * @return 是否支持
     */
    public static boolean isSupportShowVipServiceBtn() {
        ISdkBridge instance = getSdkInstance();
        return instance != null ? instance.isSupportShowVipServiceBtn() : false;
    }

    /**
     * VIP服务按钮点击事件
     */
    public static void onClickVipServiceBtn() {
        ISdkBridge instance = getSdkInstance();
        if (instance != null) {
            instance.onClickVipServiceBtn();
        }
    }

    /**
     * 是否支持显示辅助按钮
     * @return 是否支持
     */
    public static boolean isSupportShowLotoomAssistantBtn() {
        ISdkBridge instance = getSdkInstance();
        return instance != null ? instance.isSupportShowLotoomAssistantBtn() : false;
    }

    /**
     * 辅助按钮点击事件
     */
    public static void onClickLotoomAssistantBtn() {
        ISdkBridge instance = getSdkInstance();
        if (instance != null) {
            instance.onClickLotoomAssistantBtn();
        }
    }

    /**
     * 是否支持显示广告按钮
     * @return 是否支持
     */
    public static boolean isSupportShowAdBtn() {
        ISdkBridge instance = getSdkInstance();
        return instance != null ? instance.isSupportShowAdBtn() : false;
    }

    /**
     * 广告按钮点击事件
     */
    public static void onClickAdBtn() {
        ISdkBridge instance = getSdkInstance();
        if (instance != null) {
            instance.onClickAdBtn();
        }
    }

    /**
     * 是否支持广告弹窗
     * @return 是否支持
     */
    public static boolean isSupportAdDialog() {
        ISdkBridge instance = getSdkInstance();
        return instance != null ? instance.isSupportAdDialog() : false;
    }

    /**
     * 显示广告弹窗
     */
    public static void showAdDialog() {
        ISdkBridge instance = getSdkInstance();
        if (instance != null) {
            instance.showAdDialog();
        }
    }

    /**
     * 解压zip文件到指定目录
     * @param zipFilePath 文件路径
     * @param targetDirPath 目标目录路径
     */
    public static void unZips(String zipFilePath, String targetDirPath) {
        ISdkBridge instance = getSdkInstance();
        if (instance != null) {
            instance.unZips(zipFilePath, targetDirPath);
        }
    }
}
