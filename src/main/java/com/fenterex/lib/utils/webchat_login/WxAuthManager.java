/*
 * Singleton that starts the SDK authorization flow and routes its result back to the caller.
 * login() creates and registers the IWXAPI on first use, stores the caller's callback under a
 * random state string and sends a SendAuth request. WXEntryActivity later calls onAuthResult with
 * that state, which removes and fires the matching callback. A request that cannot be sent is
 * reported through the same path at once.
 */
package com.fenterex.lib.utils.webchat_login;

import android.content.Context;
import android.text.TextUtils;
import android.webkit.ValueCallback;

import androidx.annotation.Nullable;

import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.moudle.login.view.LoginRegisterActivity;
import com.decoder.StringDecoder;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.HashMap;
import java.util.UUID;

public final class WxAuthManager {

    public static WxAuthManager getInstance() {
        return SingletonHolder.INSTANCE;
    }
    static final class SingletonHolder {
        static final WxAuthManager INSTANCE = new WxAuthManager();
    }

    /**
     * Pending callbacks keyed by request state. An entry is removed when its result arrives, so a
     * repeated response with the same state finds nothing.
     */
    private final HashMap<String, ValueCallback<String>> callbacks
            = new HashMap<>();
    private IWXAPI wxApi;

    /**
     * Needs both a class that Class.forName can load and a non-empty property from GameData. If
     * either is missing, the method returns false.
     */
    public static boolean isSupported(Context context) {
        try{ Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }catch(ClassNotFoundException ex){ return false; }
        String val = GameData.get(context).getProperty(
                StringDecoder.decode(new byte[]{}, new byte[]{}));
        return !TextUtils.isEmpty(val);
    }

    @Nullable
    final IWXAPI getApi() {
        return wxApi;
    }

    public final void login(LoginRegisterActivity activity, ValueCallback<String> callback) {
        // When unsupported, or when registration below fails, login() returns without ever calling
        // the callback.
        if (!WxAuthManager.isSupported(activity)) return;
        if (null == wxApi) {
            String appId = GameData.get(activity).getProperty(
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
            wxApi = WXAPIFactory.createWXAPI(activity, appId);
            // On failed registration the API is dropped, so the next login() tries to create it
            // again.
            if (!wxApi.registerApp(appId)) {
                wxApi = null;
                return;
            }
        }
        SendAuth.Req req = new SendAuth.Req();
        req.scope = StringDecoder.decode(new byte[]{}, new byte[]{});
        // A fresh UUID for each request keeps concurrent logins from sharing an entry and lets
        // onAuthResult match the response to this call.
        req.state = UUID.randomUUID().toString();
        callbacks.put(req.state, callback);
        // A failed send is reported at once as a failure: the callback receives null and its entry
        // is cleared.
        if (!wxApi.sendReq(req)) {
            onAuthResult(null, req.state, false);
        }
    }

    final void onAuthResult(@Nullable String code, @Nullable String state, boolean success) {
        // An unknown or null state finds no entry, and the result is ignored.
        ValueCallback<String> callback = callbacks.remove(state);
        if (null != callback) {
            callback.onReceiveValue( success ? code : null );
        }
    }
}
