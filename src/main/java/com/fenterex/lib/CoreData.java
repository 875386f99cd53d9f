/*
 * Process-wide holder for SDK state: the current Activity and Context, game data, icon callback,
 * main listener, current order, logged-in user and a set of delete-account listeners. Callers
 * store values with setters and read them back from anywhere through getInstance; nothing here
 * validates or synchronizes access. A few methods delegate: getGameData(Context) loads through
 * GameData, isLogin asks LSCore, saveUser persists through AccountStore with the stored context,
 * and getNetWrokType maps NetworkTypeUtil's int code to a decoded label.
 */
package com.fenterex.lib;

import android.app.Activity;
import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenterex.AccountStore;
import com.fenterex.NetworkTypeUtil;
import com.fenterex.UserInfo2;
import com.fenterex.lib.core.IconCallback;
import com.fenterex.lib.core.LSCore;
import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.model.order.LSOrder;
import com.decoder.StringDecoder;

import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;

import org.json.JSONObject;

public class CoreData {
    /**
     * Created eagerly at class load; the private constructor keeps it the only instance.
     */
    private static final CoreData ourInstance = new CoreData();
    private Activity activity;
    private Context context;
    /**
     * A HashSet, so adding the same listener twice keeps a single entry.
     */
    private final HashSet<LSListener.DeleteAccountListener> deleteAccountListeners = new HashSet<>();
    private GameData gameData;
    private IconCallback iconCallback;
    private LSListener listener;
    private LSOrder order;
    private UserInfo2 user;

    private CoreData() {
    }

    public static CoreData getInstance() {
        return ourInstance;
    }

    public void addDeleteAccountListener(LSListener.DeleteAccountListener deleteAccountListener) {
        this.deleteAccountListeners.add(deleteAccountListener);
    }

    @Nullable
    public Activity getActivity() {
        return this.activity;
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Returns the live set rather than a copy, so changes made by callers affect the registered
     * listeners.
     */
    public Set<LSListener.DeleteAccountListener> getDeleteAccountListener() {
        return this.deleteAccountListeners;
    }

    @Nullable
    public GameData getGameData() {
        return this.gameData;
    }

    /**
     * Unlike the no-argument overload, this ignores the stored field and asks GameData for a value
     * built from the given context.
     */
    @NonNull
    public GameData getGameData(@NonNull Context context) {
        return GameData.get(context);
    }

    @Nullable
    public IconCallback getIconCallback() {
        return this.iconCallback;
    }

    public LSListener getListener() {
        return this.listener;
    }

    /**
     * With no context set, returns a fixed decoded string. Otherwise each NetworkTypeUtil code
     * from 0 to 4 selects its own data and key pair, and any other code takes the default pair.
     */
    public String getNetWrokType() {
        if (this.context == null) {
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
        byte[] data;
        byte[] key;
        switch (NetworkTypeUtil.getNetworkType(this.context)) {
            case 0:
                data = new byte[]{};
                key = new byte[]{67, 107};
                break;
            case 1:
                data = new byte[]{};
                key = new byte[]{110, 95};
                break;
            case 2:
                data = new byte[]{50, 114};
                key = new byte[]{-53, 0};
                break;
            case 3:
                data = new byte[]{-16, 12};
                key = new byte[]{-75, 61};
                break;
            case 4:
                data = new byte[]{0, 126};
                key = new byte[]{-57, -52};
                break;
            default:
                data = new byte[]{};
                key = new byte[]{11, -16};
                break;
        }
        return StringDecoder.decode(data, key);
    }

    public LSOrder getOrder() {
        return this.order;
    }

    @Nullable
    public UserInfo2 getUser() {
        return this.user;
    }

    @Deprecated
    public boolean isLogin(Context context) {
        return LSCore.getInstance().isLogin(context);
    }

    /**
     * Each map entry becomes a JSON string member, and an empty map yields an empty JSON object.
     */
    public String mapToJsonData(HashMap<String, String> map) {
        return new JSONObject(map).toString();
    }

    /**
     * Sets both fields to the same Activity, whereas setActivity and setContext each change only
     * one.
     */
    public void refreshSDKActivity(Activity activity) {
        this.activity = activity;
        this.context = activity;
    }

    public boolean removeDeleteAccountListener(LSListener.DeleteAccountListener deleteAccountListener) {
        return this.deleteAccountListeners.remove(deleteAccountListener);
    }

    /**
     * Persists with whatever context is stored at call time. The in-memory user field is left
     * unchanged, so setUser is needed to update it.
     */
    public void saveUser(UserInfo2 userInfo) {
        AccountStore.saveAccount(this.context, userInfo);
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    public void setGameData(GameData gameData) {
        this.gameData = gameData;
    }

    public void setIconCallback(IconCallback iconCallback) {
        this.iconCallback = iconCallback;
    }

    public void setListener(LSListener listener) {
        this.listener = listener;
    }

    /**
     * The flag is discarded; login state comes from LSCore through isLogin.
     */
    @Deprecated
    public void setLogin(boolean login) {
    }

    public void setOrder(LSOrder order) {
        this.order = order;
    }

    public void setUser(UserInfo2 userInfo) {
        this.user = userInfo;
    }
}
