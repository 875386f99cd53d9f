/*
 * Shared base for channel platforms behind ILSApi. It stores the context, game data and upward
 * LSListener, leaves many interface callbacks empty, and asks subclasses for initPlatform,
 * loginPlatform and payPlatform. login forwards to loginPlatform, while the two-argument pay goes
 * through PayManager and only the three-argument pay reaches payPlatform. Lifecycle calls forward
 * to ActionLogImp, starting with onCreate in the constructor. logout and exit clear the CoreData
 * user before notifying the listener, and role data from logAction or reportData is cached in
 * gameInfo.
 */
package com.fenterex.lib.platform;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.decoder.StringDecoder;
import com.fenterex.AnalyticsReporter;
import com.fenterex.HostManager;
import com.fenterex.EventTracker;
import com.fenterex.HttpRequester;
import com.fenterex.LoginManager2;
import com.fenterex.PrefsStore;
import com.fenterex.PayManager;
import com.fenterex.SessionManager;
import com.fenterex.UserInfo2;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.ILSApi;
import com.fenterex.lib.LSListener;
import com.fenterex.lib.ad.action.ActionLogImp;
import com.fenterex.lib.bean.LSLogActionData;
import com.fenterex.lib.bean.PartnerLoginBean;
import com.fenterex.lib.bean.RoleEvent;
import com.fenterex.lib.http.Callback;
import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.model.order.LSOrder;
import com.fenterex.lib.utils.ActionListener;

import org.json.JSONObject;

/**
 * 平台SDK基类
 * 主要面向不同渠道SDK的差异性存在
 */
public abstract class BasePlatform implements ILSApi {
    /**
     * 支付扩展参数
     */
    public static String pdata = "";

    /**
     * 平台ILSAPi对上的监听对象
     */
    public LSListener lsListener;
    /**
     * 游戏数据信息
     */
    public GameData gameData;
    /**
     * 上下文
     */
    public Context context;
    /**
     * Latest role data; logAction and reportData replace the whole object rather than merging into
     * it.
     */
    public JSONObject gameInfo = new JSONObject();

    /**
     * 构造方法
     *
     * @param context     上下文
     * @param gameData    游戏数据信息
     * @param lsListener 平台SDK对上的监听对象
     */
    public BasePlatform(Context context, GameData gameData, LSListener lsListener) {
        this.context = context;
        this.gameData = gameData;
        this.lsListener = lsListener;
        // Pairs with the onResume, onPause and onDestroy forwards below.
        ActionLogImp.onCreate(context);
    }

    /**
     * Static, so it can clear SDK state without a platform instance; logout calls it before
     * notifying the listener.
     */
    public static void logoutSdk(Context context) {
        try {
            PrefsStore.setEnabled(context, false);
            SessionManager.getInstance().reset();
            LoginManager2.getInstance().clearPendingMessages();
            // These steps share one try block, so a throw in any of them skips the rest of the
            // block.
            context.sendBroadcast(new Intent(StringDecoder.decode(new byte[]{}, new byte[]{})));
        } catch (Throwable e) {
            // ignore
        }
        // Outside the try, so the user is cleared and isLogin turns false even if an earlier step
        // throws.
        CoreData.getInstance().setUser(null);
    }

    @Override
    public void addCallback(LSListener lsCallback) {
    }

    @Override
    public void addDeleteAccountListener(LSListener.DeleteAccountListener listener) {

    }

    @Override
    public void deleteAccount(Context context) {

    }

    @Override
    public void execAction(Activity activity, int action, @Nullable ActionListener<Integer, String> actionCallback) {

    }

    @Override
    public void execAction(Activity activity, int action, @Nullable String viewId, @Nullable ActionListener<Integer, String> actionCallback) {

    }

    @Override
    public void exit(Context context) {
        EventTracker.getInstance().track(1);
        // 清除用户
        CoreData.getInstance().setUser(null);
        // The user is already cleared here, so isLogin called from the listener's exit returns
        // false.
        lsListener.exit();
    }

    @Override
    public void init(Activity activity) {

    }

    @Override
    public void init(Context context) {

    }

    public abstract void initPlatform(Context context);

    @Override
    public boolean isLogin(Context context) {
        UserInfo2 userInfo = CoreData.getInstance().getUser();
        // A user object with an empty account still counts as logged out.
        return userInfo != null && !TextUtils.isEmpty(userInfo.getAccount());
    }

    @Override
    public boolean isSupportAction(int action) {
        return false;
    }

    @Override
    public void logAction(Context context, LSLogActionData lsLogActionData) {
        if (lsLogActionData instanceof RoleEvent) {
            // 缓存角色信息，eid为405且type为1的事件除外
            if (lsLogActionData.getEid() != 405 || ((RoleEvent) lsLogActionData).getType() != 1) {
                // For example, eid 405 with type 1 is skipped, while eid 405 with type 2, or any
                // other eid with type 1, replaces gameInfo; non-RoleEvent data is ignored.
                gameInfo = ((RoleEvent) lsLogActionData).toLSEventData().toJSONObject();
            }
        }
    }

    @Override
    public void login(Context context) {
        // Delegates to the subclass with the instance listener.
        loginPlatform(context, lsListener);
    }

    protected void loginByPartner(Context context, PartnerLoginBean params) {
        loginByPartner(context, params, null);
    }

    /**
     * 第三方渠道登录成功后调用
     *
     * @param params   请求参数和ptoken封装
     * @param callback 回调方法
     */
    protected void loginByPartner(Context context, PartnerLoginBean params, Callback callback) {
        // Sends the bean as JSON plus its ptoken to LoginManager2.postRequest; callback may be
        // null, which is what the two-argument overload passes.
        LoginManager2.getInstance().postRequest(context, params.toJson(), params.getPtoken(), callback);
    }

    /**
     * 登录成功的回调
     *
     * @param context      上下文
     * @param jsonResponse 登录响应数据
     * @param ptoken       三方token
     */
    @Deprecated
    protected void loginDataCallBack(Context context, String jsonResponse, @Nullable String ptoken) {
        // Same request as loginByPartner, but with a caller-built JSON string and no callback.
        LoginManager2.getInstance().postRequest(context, jsonResponse, ptoken, null);
    }

    /**
     * 登录成功的回调
     *
     * @param context      上下文
     * @param jsonResponse 登录响应数据
     * @param ptoken       三方token
     */
    @Deprecated
    protected void loginDataCallBack(Context context, String jsonResponse, @Nullable String ptoken, Callback callback) {
        LoginManager2.getInstance().postRequest(context, jsonResponse, ptoken, callback);
    }

    /**
     * 平台登录方法实现
     *
     * @param context       上下文
     * @param loginListener 登录监听
     */
    protected abstract void loginPlatform(Context context, LSListener loginListener);

    @Override
    public void logout(Context context) {
        logoutSdk(context);

        // Notified only after logoutSdk has cleared the session and user.
        lsListener.logout();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {

    }

    @Override
    public void onDestroy() {
        ActionLogImp.onDestroy(context);
        // Drops queued login messages, as logoutSdk also does.
        LoginManager2.getInstance().clearPendingMessages();
    }

    @Override
    public void onNewIntent(Intent intent) {
    }

    @Override
    public void onPause() {
        ActionLogImp.onPause(context);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {

    }

    @Override
    public void onRestart() {
    }

    @Override
    public void onResume() {
        ActionLogImp.onResume(context);
    }

    @Override
    public void onStart() {
    }

    @Override
    public void onStop() {
    }

    @Override
    public void pay(Context context, LSOrder lsOrder) {
        PayManager.getInstance().getClass();
        // This overload skips payPlatform and passes the class-wide static pdata, which starts
        // empty, to PayManager.
        PayManager.pay(context, lsOrder, pdata);
    }

    public void pay(final Context context, final LSOrder lsOrder, String pdata) {
        // The pdata parameter shadows the static field; this is the path into the subclass's
        // payPlatform.
        payPlatform(context, lsOrder, pdata, lsListener);
    }

    /**
     * 子类实现平台SDK支付逻辑
     *
     * @param context             上下文
     * @param lsOrder            订单信息
     * @param pdata               支付扩展数据
     * @param lsCallback 支付回调
     */
    protected abstract void payPlatform(Context context, LSOrder lsOrder, String pdata, LSListener lsCallback);

  /**
     * 二次请求支付
     * @param context        activity上下文
     * @param siteUrl        拼接在请求地址前部的部分
     * @param params         拼接在域名之后的部分
     * @param gameInfo       请求数据
     * @param isEncrypt      是否加密
     * @param connectTimeout 连接超时
     * @param callback       回调方法
     */
    public void paySecondRequest(final Context context, final String siteUrl, String params,
                                 final JSONObject gameInfo, boolean isEncrypt, int connectTimeout, final Callback callback){

        AnalyticsReporter apiClient = AnalyticsReporter.getInstance();
        // The address is a decoded prefix, siteUrl, a decoded separator, the current HostManager
        // domain and then params, in that order.
        String url = StringDecoder.decode(new byte[]{}, new byte[]{}) + siteUrl
                + StringDecoder.decode(new byte[]{}, new byte[]{}) + HostManager.getDomain() + params;
        apiClient.getClass();
        HttpRequester.getInstance().getClass();
        // Posts the gameInfo parameter, not the cached field, and hands the reply to callback.
        HttpRequester.post(context, url, gameInfo, callback, isEncrypt, connectTimeout);


    }
    @Override
    public boolean removeDeleteAccountListener(LSListener.DeleteAccountListener listener) {
        // addDeleteAccountListener keeps nothing, so there is never a listener to remove.
        return false;
    }

    @Override
    public void reportData(JSONObject gameInfo) {
        // Replaces the cached role data wholesale; a null argument is stored as is.
        this.gameInfo = gameInfo;
    }

    @Override
    public void setContext(Context context) {

    }
}
