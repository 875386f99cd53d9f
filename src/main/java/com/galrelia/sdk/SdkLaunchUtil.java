/*
 * Applies an encoded remote configuration and launches an external link whose result can return
 * saved accounts. applyConfig converts the text through XpJni and parses it as JSON. It may then
 * rewrite the stored refer value and stores a config value once. Finally it opens the URL through
 * openUrl, or parks it in pendingUrl when no activity is current. openUrl starts the intent for a
 * result, and handleAccountResult consumes that result by saving each complete account in the
 * returned JSON array.
 */
package com.galrelia.sdk;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.galrelia.sdk.core.VinCore;
import com.galrelia.sdk.model.SDKCommonParams;
import com.galrelia.sdk.model.init.SdkConfig;
import com.welvinix.sdk.XpJni;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public abstract class SdkLaunchUtil {
    public static final String KEY_URL = XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]);
    public static final String KEY_REFER = XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]);
    public static final String KEY_CONFIG = XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]);
    public static final String EXTRA_ACCOUNTS = XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]);
    /**
     * Set by applyConfig when no activity is current; holds the URL, possibly empty, that was not
     * opened.
     */
    public static String pendingUrl = null;

    public static void handleAccountResult(Activity activity, int resultCode, Intent data) {
        // Anything but RESULT_OK with an intent is ignored, as is an empty or malformed accounts
        // string.
        if (resultCode == Activity.RESULT_OK && data != null) {
            String accountsJson = data.getStringExtra(EXTRA_ACCOUNTS);
            if (!TextUtils.isEmpty(accountsJson)) {
                JSONArray array;
                try {
                    array = new JSONArray(accountsJson);
                } catch (JSONException e) {
                    return;
                }

                for (int i = 0; i < array.length(); i++) {
                    JSONObject accountObj = array.optJSONObject(i);
                    if (accountObj == null) continue;

                    String account = accountObj.optString(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]));
                    String token = accountObj.optString(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]));

                    if (TextUtils.isEmpty(account) || TextUtils.isEmpty(token)) {
                        // 必须字段缺一不可
                        continue;
                    }

                    // Only the account, the token and two further fields come from the entry;
                    // every other field is filled with empty text or 0.
                    UserInfo2 info = new UserInfo2(
                            account,
                            accountObj.optInt(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0])),
                            "",
                            "",
                            accountObj.optString(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0])), "",
                            token, "", "", 0L, ""
                    );

                    Constants.DEFAULT_INSTANCE.saveAccount(info);

                    // The last array position decides which account becomes current; if that final
                    // entry is null or lacks a field, it is skipped and the stored value and flag
                    // stay untouched even though earlier accounts were saved.
                    if (i == array.length() - 1) {
                        SettingsStore.saveValue(activity, info.getAccount());
                        SettingsStore.saveFlag(activity, true);
                    }
                }
            }
        }
    }

    public static void openUrl(Activity activity, String url) {
        if (TextUtils.isEmpty(url)) return;
        Uri uri = Uri.parse(url);
        Intent intent = new Intent(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]), uri);

        // On API level 36 and above, a no-argument Intent method named by XpJni is looked up by
        // reflection and applied to the intent before launch.
        if (Build.VERSION.SDK_INT >= 36) {
            try {
                Class<?> intentClass = Intent.class;
                Method method = intentClass.getMethod(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]));
                method.invoke(intent);
            } catch (NoSuchMethodException | IllegalAccessException | InvocationTargetException e) {
                // 静默失败，不影响主流程
            }
        }

        String tag = ResultFragmentLauncher.FRAGMENT_TAG;
        ResultFragmentLauncher fragmentLauncher = SdkConstants.instance;
        ActivityResultCallback callback = (resultCode, data) -> handleAccountResult(activity, resultCode, data);
        // The launched activity's result is routed back to handleAccountResult with the same
        // activity.
        ResultFragmentLauncher.startForResult(activity, intent, callback);
    }

    public static void applyConfig(String encoded) {
        if (TextUtils.isEmpty(encoded)) return;

        // 经 XpJni 转换得到 json 文本
        String json = XpJni.oOoOoo0O0oOO(0, encoded);
        if (TextUtils.isEmpty(json)) return;

        JSONObject cfg;
        try {
            cfg = new JSONObject(json);
        } catch (JSONException e) {
            return;
        }

        Application ctx = AppContext.initializer.application;

        String remoteRefer = cfg.optString(KEY_REFER);
        String regex = XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]);
        // The refer is rewritten only when the remote value matches the pattern. The code relies
        // on that pattern to yield at least two integer parts, and on the local refer splitting
        // into at least two pieces; otherwise parseInt or the array access throws out of
        // applyConfig.
        if (remoteRefer.matches(regex)) {
            String[] parts = remoteRefer.split(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]));
            String localRefer = DeviceInfo.getRefer3(ctx);
            String[] localParts = localRefer.split(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]));

            int major = Integer.parseInt(parts[0]);
            int minor = Integer.parseInt(parts[1]);
            // The first two local pieces are kept and the remote pair is packed as major * 10000 +
            // minor, so 3 and 12 give 30012; a minor of 10000 or more would overlap the next
            // major.
            String merged = localParts[0]
                    + XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0])
                    + localParts[1]
                    + XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0])
                    + (major * 10000 + minor);

            // The merged refer goes to preferences, to the SdkConfig and, if already initialised,
            // to VinCore's common params, so later requests use the same value.
            PreferenceStore.putString(ctx, XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]), merged);
            SdkConfig.get(ctx).setRefer(merged);

            SDKCommonParams common = VinCore.sdkCommonParams;
            if (common != null) {
                common.refer = merged;
            }
        }

        // The config string is stored only while the preference is still empty, so the first
        // non-empty value received is kept and later ones are ignored.
        if (TextUtils.isEmpty(PreferenceStore.getString3(ctx, XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]), ""))) {
            String cfg2 = cfg.optString(KEY_CONFIG);
            if (!TextUtils.isEmpty(cfg2)) {
                PreferenceStore.putString(ctx, XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]), cfg2);
            }
        }

        Activity activity = AppContext.initializer.getCurrentActivity();
        String userUrl = cfg.optString(KEY_URL);
        // With no current activity the URL is kept instead of opened; an absent key yields an
        // empty string, which openUrl ignores.
        if (activity != null) {
            openUrl(activity, userUrl);
        } else {
            pendingUrl = userUrl;
        }
    }
}
