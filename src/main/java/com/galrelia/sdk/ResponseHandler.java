/*
 * Turns a login server response into SDK state. processResponse runs an optional reflective hook
 * and then parses the JSON. A zero status hands the profile to handleLoginResponse and the notice
 * data to handleNoticeList, stores two DeviceInfo values and returns true. A non-zero status shows
 * a toast and returns false. An empty or malformed response is reported through MessageDispatcher
 * and rethrown.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.util.Patterns;

import com.galrelia.sdk.ad.dmp.ActionLogImp;
import com.galrelia.sdk.core.CoreData;
import com.galrelia.sdk.utils.ToastUtil;
import com.galrelia.sdk.views.weidgets.WebViewDialog;
import com.welvinix.sdk.XpJni;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class ResponseHandler {


    /**
     * Merges request and response fields into a UserInfo2, preferring the caller's account and
     * password when given, and persists it only when account, uid and password are all non-empty.
     */
    public static void handleLoginResponse(Context context, JSONObject responseObject, String requestAccount, int requestPlatform, String requestPassword) throws JSONException {

        // A response value of 1 is logged as a registration; any other value, including a missing
        // key read as 0, is logged as a login.
        if (responseObject.optInt(XpJni.oOoOo00Oo0Oo(new byte[] {},new byte[] {})) == 1) {
            ActionLogImp.logRegister(context,"");
        } else {
            ActionLogImp.logLogin(context,"");
        }

        String responseAccount = responseObject.optString(XpJni.oOoOo00Oo0Oo(new byte[] {},new byte[] {}), "");
        String account = requestAccount;
        if (requestAccount == null || requestAccount.isEmpty()) {
            account = responseAccount;
        }
        // TextUtils.isEmpty treats null and "" alike, so either one falls back to the value read
        // from the response.
        String password = TextUtils.isEmpty(requestPassword) ? responseObject.optString(XpJni.oOoOo00Oo0Oo(new byte[] {},new byte[] {})) : requestPassword;
        String uid = responseObject.optString(XpJni.oOoOo00Oo0Oo(new byte[] {},new byte[] {}), "");
        String username = responseObject.optString(XpJni.oOoOo00Oo0Oo(new byte[] {},new byte[] {}));
        String nickname = responseObject.optString(XpJni.oOoOo00Oo0Oo(new byte[] {},new byte[] {}));
        String headPic = responseObject.optString(XpJni.oOoOo00Oo0Oo(new byte[] {},new byte[] {}), XpJni.oOoOo00Oo0Oo(new byte[] {},new byte[] {}));

        // Each of the three flag blocks writes only when its key exists and is not JSON null,
        // storing true when the value differs from its reference string; an absent key leaves the
        // earlier stored flag untouched.
        if (!responseObject.isNull(XpJni.oOoOo00Oo0Oo(new byte[] {},new byte[] {}))) {
            String defaultValue = XpJni.oOoOo00Oo0Oo(new byte[] {},new byte[] {});
            String flagValue = responseObject.getString(XpJni.oOoOo00Oo0Oo(new byte[] {},new byte[] {}));
            boolean enabled = !defaultValue.equals(flagValue);
            PreferenceStore.putBoolean(context, XpJni.oOoOo00Oo0Oo(new byte[] {},new byte[] {}), enabled);
        }

        if (!responseObject.isNull(XpJni.oOoOo00Oo0Oo(new byte[] {},new byte[] {}))) {
            String defaultValue = XpJni.oOoOo00Oo0Oo(new byte[] {},new byte[] {});
            String flagValue = responseObject.getString(XpJni.oOoOo00Oo0Oo(new byte[] {},new byte[] {}));
            boolean enabled = !defaultValue.equals(flagValue);
            PreferenceStore.putBoolean(context, XpJni.oOoOo00Oo0Oo(new byte[] {},new byte[] {}), enabled);
        }

        if (!responseObject.isNull(XpJni.oOoOo00Oo0Oo(new byte[] {},new byte[] {}))) {
            String defaultValue = XpJni.oOoOo00Oo0Oo(new byte[] {},new byte[] {});
            String flagValue = responseObject.getString(XpJni.oOoOo00Oo0Oo(new byte[] {},new byte[] {}));
            boolean enabled = !defaultValue.equals(flagValue);
            PreferenceStore.putBoolean(context, XpJni.oOoOo00Oo0Oo(new byte[] {},new byte[] {}), enabled);
        }

        String loginToken = responseObject.optString(XpJni.oOoOo00Oo0Oo(new byte[] {},new byte[] {}), "");

        // The login time is taken when the response is processed, and the user is set on CoreData
        // before the completeness check, so even an incomplete user becomes current.
        UserInfo2 user = new UserInfo2(account, requestPlatform, username, responseAccount, password, uid, loginToken, nickname, headPic, System.currentTimeMillis(), responseObject.optString(XpJni.oOoOo00Oo0Oo(new byte[] {},new byte[] {})));
        CoreData.getInstance().setUser(user);

        if (!TextUtils.isEmpty(user.getAccount()) && !TextUtils.isEmpty(user.getUid()) && !TextUtils.isEmpty(user.getPassword())) {

            // Platform 1 is refined: an email-shaped account becomes 6, otherwise the first stored
            // account with the same uid supplies its platform unless that is also 1; no stored
            // match keeps 1.
            if (user.getPlatform() == 1) {
                Pattern emailPattern = Patterns.EMAIL_ADDRESS;
                Matcher emailMatcher = emailPattern.matcher(user.getAccount());
                if (emailMatcher.matches()) {
                    user.setPlatform(6);

                } else {
                    ArrayList<UserInfo2> users = Constants.DEFAULT_INSTANCE.queryAccounts(user.getUid());
                    if (!users.isEmpty()) {
                        int loginType = users.get(0).getPlatform();
                        if (loginType != 1) {
                            user.setPlatform(loginType);
                        }
                    }
                }
            }

            // Saving after the refinement means the stored record and the preference below carry
            // the adjusted platform.
            Constants.DEFAULT_INSTANCE.saveAccount(user);

            {
                SettingsStore.saveFlag(context, true);
                SettingsStore.saveValue(context, user.getAccount());
                PreferenceStore.putInt(context, XpJni.oOoOo00Oo0Oo(new byte[] {},new byte[] {}), user.getPlatform());
                // The key is suffixed with the account, so each account keeps its own last login
                // time.
                PreferenceStore.putLong(context, XpJni.oOoOo00Oo0Oo(new byte[] {},new byte[] {}) + user.getAccount(), user.getLoginTime());
            }

        } else {
            {
                // Without a full credential set only the uid is kept, and no account is saved.
                String userUid = user.getUid();
                PreferenceStore.putString(context, XpJni.oOoOo00Oo0Oo(new byte[] {},new byte[] {}), userUid);
            }
        }
    }

    /**
     * Returns at once for a null payload, so a missing notice object also leaves any earlier
     * pending entry in place.
     */
    public static void handleNoticeList(Context ctx, JSONObject payload, boolean runtimeFlag) throws JSONException {
        if (payload == null) {
            return;
        }

        if (!payload.isNull(XpJni.oOoOo00Oo0Oo(new byte[] {},new byte[] {}))) {
            // The value is a JSON array encoded inside a string, so it is parsed a second time;
            // each non-empty element opens its own non-cancelable WebViewDialog, shown in array
            // order.
            String raw = payload.getString(XpJni.oOoOo00Oo0Oo(new byte[] {},new byte[] {}));
            JSONArray arr = new JSONArray(raw);
            for (int i = 0; i < arr.length(); ++i) {
                String content = arr.getString(i);
                if (content == null) {
                    continue;
                }
                if ("".equals(content)) {
                    continue;
                }
                WebViewDialog dialog = new WebViewDialog(ctx);
                dialog.setCancelable(false);
                dialog.url = content;
                dialog.show();
            }
        }


        if (!payload.isNull(XpJni.oOoOo00Oo0Oo(new byte[] {},new byte[] {}))) {

            payload.getString(XpJni.oOoOo00Oo0Oo(new byte[] {},new byte[] {}));
        }

        JSONArray entries = payload.optJSONArray(XpJni.oOoOo00Oo0Oo(new byte[] {},new byte[] {}));
        // The pending entry is cleared before the emptiness check, so an empty or missing list
        // removes a stale entry.
        LoginManager2.getInstance().pendingEntry = null;
        if (entries == null || entries.length() <= 0) {
            return;
        }
        // only the first entry is used
        String rawEntry = entries.getString(0);
        // runtimeFlag picks FORCED over NOTICE as the dialog type for the stored entry.
        DialogType key = runtimeFlag ? DialogType.FORCED : DialogType.NOTICE;
        LoginManager2.getInstance().setPendingEntry(key, rawEntry);
    }

    /**
     * requestAccount, requestPlatform and requestPassword pass straight through to
     * handleLoginResponse, and runtimeFlag goes to handleNoticeList.
     */
    public static boolean processResponse(Context context, String rawResponse, String requestAccount, boolean runtimeFlag, int requestPlatform, String requestPassword) throws JSONException {
        try {
            // The hook parses rawResponse on its own, so malformed input is swallowed here and
            // only surfaces in the second block.
            Class<?> clazz = Class.forName(XpJni.oOoOo00Oo0Oo(new byte[] {},new byte[] {}));
            Method method = clazz.getMethod(XpJni.oOoOo00Oo0Oo(new byte[] {},new byte[] {}), String.class);
            JSONObject jsonObj = new JSONObject(rawResponse);
            JSONObject innerObj = jsonObj.getJSONObject(XpJni.oOoOo00Oo0Oo(new byte[] {},new byte[] {}));
            String value = innerObj.optString(XpJni.oOoOo00Oo0Oo(new byte[] {},new byte[] {}));
            method.invoke(null, value);
        } catch (Exception e) {
            // optional reflective hook; failures are ignored
        }

        // Reset before parsing so that any failure or non-zero status leaves initAttempts at 0;
        // only a successful response sets it again.
        DeviceInfo.initAttempts = 0;

        try {
            if (!TextUtils.isEmpty(rawResponse)) {
                JSONObject responseRoot = new JSONObject(rawResponse);
                int statusCode = responseRoot.getInt(XpJni.oOoOo00Oo0Oo(new byte[] {},new byte[] {}));
                String statusMessage = responseRoot.getString(XpJni.oOoOo00Oo0Oo(new byte[] {},new byte[] {}));

                if (statusCode == 0) {
                    JSONObject dataNode = responseRoot.getJSONObject(XpJni.oOoOo00Oo0Oo(new byte[] {},new byte[] {}));
                    JSONObject profile = dataNode.getJSONObject(XpJni.oOoOo00Oo0Oo(new byte[] {},new byte[] {}));
                    handleLoginResponse(context, profile, requestAccount, requestPlatform, requestPassword);
                    JSONObject noticeData = dataNode.optJSONObject(XpJni.oOoOo00Oo0Oo(new byte[] {},new byte[] {}));
                    handleNoticeList(context, noticeData, runtimeFlag);
                    // Both values default to 0 when their keys are absent.
                    DeviceInfo.initAttempts = dataNode.optInt(XpJni.oOoOo00Oo0Oo(new byte[] {},new byte[] {}), 0);
                    DeviceInfo.fallbackKey = dataNode.optInt(XpJni.oOoOo00Oo0Oo(new byte[] {},new byte[] {}));
                    return true;
                } else {
                    ToastUtil.mctoast(context, statusMessage, 0L);
                }
            } else {
                // An empty response is turned into an exception so it takes the same
                // report-and-rethrow path as parse errors.
                throw new NullPointerException(XpJni.oOoOo00Oo0Oo(new byte[] {},new byte[] {}));
            }
        } catch (Exception rootException) {
            MessageDispatcher.getInstance().dispatchMessage(context,XpJni.oOoOo00Oo0Oo(new byte[] {},new byte[] {}), null, Log.getStackTraceString(rootException));
            // Rethrowing after the report lets callers still see the failure; a JSONException
            // propagates as declared, and other exceptions are unchecked.
            throw rootException;
        }
        return false;
    }

}
