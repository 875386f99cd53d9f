/*
 * Keeps process-wide SDK state in one instance created when the class loads: the current user and
 * order, the icon and SDK callbacks, the current activity and context, the loaded SdkConfig, and
 * the delete-account listeners. Other SDK code writes these through the setters and reads them
 * back later, so each getter returns null until its setter has run. No member is synchronized.
 * getNetWrokType needs a context from setContext or refreshSDKActivity before it can ask
 * NetworkUtil.
 */
package com.galrelia.sdk.core;

import android.app.Activity;
import android.content.Context;

import com.galrelia.sdk.Constants;
import com.galrelia.sdk.MarkerInterface;
import com.galrelia.sdk.NetworkUtil;
import com.galrelia.sdk.UserInfo2;
import com.galrelia.sdk.callback.SdkCallback;
import com.galrelia.sdk.model.init.SdkConfig;
import com.galrelia.sdk.model.order.OrderInfo;
import com.welvinix.sdk.XpJni;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

/**
 * SDK全局数据存储
 */
public class CoreData {
    private static final CoreData ourInstance = new CoreData();
    /**
     * Being a HashSet, adding the same listener twice keeps one entry, and iteration order is not
     * defined.
     */
    private final HashSet<MarkerInterface> deleteAccountListeners = new HashSet<>();
    private UserInfo2 user;
    private OrderInfo order;
    private IconCallback iconCallback;
    private SdkCallback listener;
    private Activity activity;
    private Context context;
    private SdkConfig gameData;

    private CoreData() {
    }

    public static CoreData getInstance() {
        return ourInstance;
    }

    public void addDeleteAccountListener(MarkerInterface listener) {
        deleteAccountListeners.add(listener);
    }

    public Activity getActivity() {
        return activity;
    }

    public Context getContext() {
        return context;
    }

    /**
     * Returns the live set, not a copy, so changes made through it alter the registered listeners.
     */
    public Set<MarkerInterface> getDeleteAccountListener() {
        return deleteAccountListeners;
    }

    public SdkConfig getGameData() {
        return gameData;
    }

    /**
     * Calls SdkConfig.get on every call and neither reads nor updates the gameData field.
     */
    public SdkConfig getGameData(Context context) {
        return SdkConfig.get(context);
    }

    public IconCallback getIconCallback() {
        return iconCallback;
    }

    public SdkCallback getListener() {
        return listener;
    }

    /**
     * A null context returns before NetworkUtil is asked; otherwise codes 0 to 4 and any other
     * code each take their own branch returning an XpJni string.
     */
    public String getNetWrokType() {
        if (context == null) {
            return XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
        } else {
            switch (NetworkUtil.getNetworkType(context)) {
                case 0:
                    return XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
                case 1:
                    return XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
                case 2:
                    return XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
                case 3:
                    return XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
                case 4:
                    return XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
                default:
                    return XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
            }
        }
    }

    public OrderInfo getOrder() {
        return order;
    }

    public UserInfo2 getUser() {
        return user;
    }

    /**
     * Answers from the VinSdk singleton, not from state kept here.
     */
    @Deprecated
    public boolean isLogin(Context context) {
        return VinSdk.getInstance().isLogin(context);
    }

    /**
     * Each entry becomes a string-valued key in one flat JSON object.
     */
    public String mapToJsonData(HashMap<String, String> data) {
        return new JSONObject(data).toString();
    }

    public void refreshSDKActivity(Activity activity) {
        // Sets activity and context together, whereas setActivity leaves context unchanged.
        context = this.activity = activity;
    }

    public boolean removeDeleteAccountListener(MarkerInterface listener) {
        return deleteAccountListeners.remove(listener);
    }

    /**
     * Persists through Constants.DEFAULT_INSTANCE and leaves the user field read by getUser
     * unchanged.
     */
    public void saveUser(UserInfo2 userInfo) {
        Constants.DEFAULT_INSTANCE.saveAccount(userInfo);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setGameData(SdkConfig gameData) {
        this.gameData = gameData;
    }

    public void setIconCallback(IconCallback iconCallback) {
        this.iconCallback = iconCallback;
    }

    /**
     * Does nothing; isLogin asks VinSdk instead.
     */
    @Deprecated
    public void setLogin(boolean b) {
    }

    public void setListener(SdkCallback listener) {
        this.listener = listener;
    }

    public void setOrder(OrderInfo order) {
        this.order = order;
    }

    public void setUser(UserInfo2 user) {
        this.user = user;
    }
}
