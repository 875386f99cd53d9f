/*
 * Gates and opens SwManager's mini-game pages. init starts SwManager and then fetches a remote
 * config, whose callback fills config.codeType and config.text. isEnabled and isSwInstalled read
 * those two fields, and showMiniGameTask checks isSwInstalled before opening a task page. A task
 * requested before the fetch completes therefore sees whatever values config held earlier.
 */
package com.galrelia.sdk;

import android.app.Application;
import android.content.Context;
import android.text.TextUtils;

import com.crocs.sdk.sw.SwManager;
import com.galrelia.sdk.http.Callback;
import com.galrelia.sdk.model.init.SdkConfig;
import com.welvinix.sdk.XpJni;

import java.lang.reflect.Method;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

import org.json.JSONException;
import org.json.JSONObject;

public final class SwController {

    public final ScanResult config = new ScanResult();
    public boolean initialized;

    public final void showMiniGameTask(int type, int goal, Runnable onSuccess, Runnable onFailure) {
        if (!isSwInstalled(AppContext.instance.application)) {
            onFailure.run();
            return;
        }
        // Each Runnable is wrapped as a Kotlin Function0<Unit>; from Java, returning null
        // satisfies the Unit return type.
        Function0<Unit> onSuccessFn = () -> {
            onSuccess.run();
            return null;
        };
        Function0<Unit> onFailureFn = () -> {
            onFailure.run();
            return null;
        };
        // Type 2 asks for a number of levels passed. Any other type is a play-duration goal with
        // an exit confirmation, whose title, message and cancel text come from ExitDialog.getText.
        // Goals below 1 are raised to 1, so 0 becomes 1.
        if (type == 2) {
            int levelGoal = Math.max(goal, 1);
            SwManager.showMiniGamePageForTask(
                    new SwManager.SwTaskGoal.LevelPassed(levelGoal),
                    onSuccessFn,
                    onFailureFn
            );
        } else {
            int playDurationGoal = Math.max(goal, 1);
            Application app = AppContext.instance.application;
            String title = ExitDialog.getText(app, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            String msg = ExitDialog.getText(app, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            String cancel = ExitDialog.getText(app, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            SwManager.showMiniGamePageForPlayDurationTaskWithExitConfirmation(
                    playDurationGoal, title, msg, cancel, onSuccessFn, onFailureFn
            );
        }
    }

    public final boolean showMiniGame() {
        return SwManager.showMiniGamePage(() -> null);
    }

    public final boolean isSwInstalled(Context app) {
        if (!isEnabled(app)) {
            return false;
        }
        // Only usable when the SwManager build exposes one of the expected methods
        for (Method m : SwManager.class.getMethods()) {
            String name = m.getName();
            // A match on either of the two method names, compared exactly, is enough.
            if (XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})
                    .equals(name)
                    || XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})
                    .equals(name)) {
                return true;
            }
        }
        return false;
    }

    public final boolean isEnabled(Context context) {
        // Enabled only when codeType is zero or more, text is non-null, and
        // VersionComparator.compare returns a negative value for the app's version name against
        // text.
        return config.codeType >= 0
                && config.text != null
                && VersionComparator.compare(
                DeviceInfo3.getAppVersionName(context),
                config.text
        ) < 0;
    }

    public final void init(Context context, String areaConfig) {
        initialized = false;
        SwManager.initSw(context);
        // An empty areaConfig falls back to a value from SdkConfig. If that is also empty, nothing
        // is fetched and config keeps its current values.
        if (TextUtils.isEmpty(areaConfig)) {
            areaConfig = SdkConfig.get(context).getProperty(
                    XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        }
        if (TextUtils.isEmpty(areaConfig)) {
            return;
        }
        ReportSdk.getInstance();
        Callback callback = resp -> {
            if (TextUtils.isEmpty(resp)) {
                return;
            }
            try {
                JSONObject gameObj = new JSONObject(resp)
                        .getJSONObject(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                // A missing field gives codeType -1, which disables the feature. A malformed
                // response or a missing object throws before either field is set, and that error
                // is ignored.
                config.codeType = gameObj.optInt(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), -1);
                config.text = gameObj.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            } catch (JSONException ignored) {
            }
        };
        ReportSdk.getInstance();
        ReportSdk.fetchConfig(context, areaConfig, callback);
    }
}
