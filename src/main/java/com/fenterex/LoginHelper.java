package com.fenterex;

import android.content.Context;
import android.text.TextUtils;

import com.decoder.StringDecoder;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.utils.ToastUtil;

import org.json.JSONObject;

/**
 * A login reply: {code, msg, data:{user fields, the bind / real-name / notice flags}}. On success the user is
 * set and stored and the flags are raised; otherwise the message is shown.
 */
public final class LoginHelper {

    public static boolean handleLoginResponse(Context context, String response, String account, String password, boolean quiet) {
        JSONObject json;
        try {
            json = new JSONObject(response);
        } catch (Exception e) {
            return false;
        }
        JSONObject data = json.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1) != 0 || data == null) {
            String message = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (!quiet && !TextUtils.isEmpty(message)) {
                ToastUtil.toast(context, message);
            }
            return false;
        }
        UserInfo2 user = new UserInfo2();
        user.setUid(data.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
        user.setToken(data.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
        user.setNick(data.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
        user.setPhone(data.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
        String name = data.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        user.setAccount(TextUtils.isEmpty(account) ? name : account);
        user.setPassword(TextUtils.isEmpty(password) ? data.optString(StringDecoder.decode(new byte[]{}, new byte[]{})) : password);
        user.setAppname(DeviceUtils.getAppName(context));
        user.setLoginTime(System.currentTimeMillis());
        ReferResolver.isAgreementShown = data.optInt(StringDecoder.decode(new byte[]{}, new byte[]{})) == 1;
        ReferResolver.isOverseas = data.optInt(StringDecoder.decode(new byte[]{}, new byte[]{})) == 1;
        ReferResolver.isGuest = data.optInt(StringDecoder.decode(new byte[]{}, new byte[]{})) == 1;
        CoreData.getInstance().setUser(user);
        saveLogin(context, user);
        return true;
    }

    public static void saveLogin(Context context, UserInfo2 user) {
        if (TextUtils.isEmpty(user.getAccount())) {
            return;
        }
        AccountStore.saveAccount(context, user);
        PrefsStore.setAccessKey(context, user.getAccount());
        PrefsStore.setZippedPayload(context, user.getPassword());
    }
}
