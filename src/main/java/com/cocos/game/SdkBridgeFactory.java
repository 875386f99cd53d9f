/*
 * Keeps a weak reference to the game's activity and caches one bridge per SDK type. The type is
 * read from the application's meta-data on every call. getInstance creates a VinSdkBridge or
 * LSSdkBridge on first use and rebinds a cached one to the activity it is given. getCurrentSdkType
 * returns null until setCurrentActivity has been called.
 */
package com.cocos.game;

import android.app.Activity;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.util.Log;

import java.lang.ref.WeakReference;
import java.util.HashMap;
import java.util.Map;

/**
 * SDK 桥接工厂：游戏的 Activity 在 onCreate 中调用 setCurrentActivity；
 * SDK 类型由宿主应用的 meta-data（sdk_type：vin 或 ls）给出，同一个包可以运行任一 SDK
 */
public class SdkBridgeFactory {
    private static final String TAG = "SdkBridgeFactory";
    public static final String META_DATA_SDK_TYPE = "sdk_type";
    public static final String SDK_TYPE_VIN = "vin";
    public static final String SDK_TYPE_LS = "ls";

    /**
     * Weak, so a destroyed activity can be collected; get then returns null and getCurrentSdkType
     * answers null.
     */
    private static WeakReference<Activity> currentActivity = new WeakReference<>(null);
    private static final Map<String, BaseSdkBridge> bridges = new HashMap<>();

    /**
     * 游戏的 Activity 在 onCreate 中调用
     */
    public static void setCurrentActivity(Activity activity) {
        currentActivity = new WeakReference<>(activity);
    }

    public static Activity getCurrentActivity() {
        return currentActivity.get();
    }

    /**
     * @return 当前 SDK 的类型，没有 Activity 或没有配置时为 null
     */
    public static String getCurrentSdkType() {
        Activity activity = getCurrentActivity();
        return activity != null ? getSdkType(activity) : null;
    }

    /**
     * A missing meta-data bundle, a missing key and a failed package lookup all give null.
     */
    private static String getSdkType(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager().getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            return info.metaData != null ? info.metaData.getString(META_DATA_SDK_TYPE) : null;
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }

    /**
     * 每种 SDK 一个桥接实例，绑定到给定的 Activity
     *
     * @return 未知的 SDK 类型返回 null
     */
    public static synchronized ISdkBridge getInstance(Activity activity) {
        String sdkType = getSdkType(activity);
        // HashMap accepts a null key, so a missing type finds nothing and falls to the unknown
        // branch, which returns null without caching anything.
        BaseSdkBridge bridge = bridges.get(sdkType);
        if (bridge != null) {
            bridge.setActivity(activity);
        } else if (SDK_TYPE_VIN.equals(sdkType)) {
            bridge = new VinSdkBridge(activity);
        } else if (SDK_TYPE_LS.equals(sdkType)) {
            bridge = new LSSdkBridge(activity);
        } else {
            Log.e(TAG, "Unknown sdk type: " + sdkType + ", set meta-data " + META_DATA_SDK_TYPE + " to " + SDK_TYPE_VIN + " or " + SDK_TYPE_LS);
            return null;
        }
        // With sdk_type "vin", the first call stores a new VinSdkBridge here; later calls return
        // that same instance bound to their activity.
        bridges.put(sdkType, bridge);
        return bridge;
    }
}
