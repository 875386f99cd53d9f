/*
 * Parses a login reply and, on success, builds a UserInfo2 from the profile. It then sets the
 * ReferResolver flags, puts the user in CoreData, saves it through saveLogin, and lastly handles
 * the notices. saveLogin is also public, so a user built elsewhere can be stored the same way.
 */
package com.fenterex;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;

import com.decoder.StringDecoder;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.ad.action.ActionLogImp;
import com.fenterex.lib.utils.ToastUtil;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * A login reply: {code, msg, data:{user, notice, the bind / real-name / notice flags}}. On success the user is set
 * and stored, the flags are raised, the notices shown and a page held for after the login kept; otherwise the
 * message is shown. {@code quiet} marks the logins the SDK starts itself (guest, session): their held page is forced.
 */
public final class LoginHelper {

    /**
     * Returns false without a toast when the response isn't JSON, and false with the server's
     * message when the login failed. It returns true otherwise. A non-empty account or password
     * from the caller takes precedence over the reply's values.
     */
    public static boolean handleLoginResponse(Context context, String response, String account, String password, boolean quiet) {
        JSONObject json;
        try {
            json = new JSONObject(response);
        } catch (Exception e) {
            return false;
        }
        JSONObject data = json.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
        JSONObject profile = data == null ? null : data.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // A missing code reads as -1, so a reply without one counts as a failure.
        if (json.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}), -1) != 0 || profile == null) {
            String message = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (!TextUtils.isEmpty(message)) {
                ToastUtil.toast(context, message);
            }
            return false;
        }
        // A profile flag equal to 1 logs a registration event before the user is built.
        if (profile.optInt(StringDecoder.decode(new byte[]{}, new byte[]{})) == 1) {
            ActionLogImp.logRegister(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        UserInfo2 user = new UserInfo2();
        user.setUid(profile.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
        user.setToken(profile.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
        user.setNick(profile.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
        user.setPhone(profile.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
        user.setIdcard(profile.optString(StringDecoder.decode(new byte[]{}, new byte[]{})));
        String name = profile.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Example: with an empty account from the caller, the name taken from the profile becomes
        // the stored account.
        user.setAccount(TextUtils.isEmpty(account) ? name : account);
        user.setPassword(TextUtils.isEmpty(password) ? profile.optString(StringDecoder.decode(new byte[]{}, new byte[]{})) : password);
        user.setAppname(DeviceUtils.getAppName(context));
        user.setLoginTime(System.currentTimeMillis());
        // bind phone and real name: 1 asks for it, 2 asks and can't be skipped (as the page's bind flags say)
        int bindPhone = data.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        int realName = data.optInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Each value sets two flags. 0 sets both false, 1 sets only the first (isAgreementShown,
        // or isOverseas for the real name), and 2 sets both. The same mapping applies to realName
        // with isOverseas and isRelaunch.
        ReferResolver.isAgreementShown = bindPhone == 1 || bindPhone == 2;
        ReferResolver.isLoggedIn = bindPhone == 2;
        ReferResolver.isOverseas = realName == 1 || realName == 2;
        ReferResolver.isRelaunch = realName == 2;
        ReferResolver.isGuest = data.optInt(StringDecoder.decode(new byte[]{}, new byte[]{})) == 1;
        // The user is set before saving and before the notices, so code run from the notice pages
        // already sees the new user.
        CoreData.getInstance().setUser(user);
        saveLogin(context, user);
        showNotices(context, data.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{})), quiet);
        return true;
    }

    // the notice pages, shown over the game; the first held page waits for the login to finish
    private static void showNotices(Context context, JSONObject notice, boolean quiet) {
        if (notice == null) {
            return;
        }
        // The notice pages open over the current game activity when there is one, otherwise over
        // the given context.
        Activity game = CoreData.getInstance().getActivity();
        JSONArray pages = notice.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
        for (int i = 0; pages != null && i < pages.length(); i++) {
            String url = pages.optString(i);
            if (!TextUtils.isEmpty(url)) {
                WebViewDialog dialog = WebViewDialog.showWebDialog(game != null ? game : context, url);
                if (dialog != null) {
                    dialog.show();
                }
            }
        }
        JSONArray held = notice.optJSONArray(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Runs only when the reply has a notice object; without one, the pending login from an
        // earlier reply stays. Only the first held entry is kept.
        LoginManager2.getInstance().clearPendingLogin();
        if (held != null && held.length() > 0) {
            LoginManager2.getInstance().setPendingLogin(quiet ? ItemFactory.ItemKey.WITH_FLAG : ItemFactory.ItemKey.WITHOUT_FLAG, held.optString(0));
        }
    }

    public static void saveLogin(Context context, UserInfo2 user) {
        // Nothing is saved when the account is empty, though CoreData still holds the user.
        if (TextUtils.isEmpty(user.getAccount())) {
            return;
        }
        AccountStore.saveAccount(context, user);
        PrefsStore.setAccessKey(context, user.getAccount());
        PrefsStore.setZippedPayload(context, user.getPassword());
        PrefsStore.setEnabled(context, true);
        // The login time is stored under a key that combines a fixed prefix with the account, so
        // there is one entry per account.
        PreferenceStore.putLong(context, StringDecoder.decode(new byte[]{}, new byte[]{}) + user.getAccount(), user.getLoginTime());
    }
}
