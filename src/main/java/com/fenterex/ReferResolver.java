/*
 * Keeps public static login and session flags that any class can read or change, and resolves the
 * refer string from three sources in priority order.
 */
package com.fenterex;

import android.content.Context;
import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.model.init.GameData;
import com.decoder.StringDecoder;

public final class ReferResolver {
    /**
     * Whole seconds since the epoch, fixed once when the class is first initialized.
     */
    public static final String launchTimestamp = String.valueOf(System.currentTimeMillis() / 1000);
    public static boolean isAgreementShown;
    public static boolean isGuest;
    public static boolean isPayEnabled;
    public static boolean isLoggedIn;
    public static boolean isReferValid = true;
    public static boolean isRealName;
    public static boolean isAdShown;
    public static boolean isRelaunch;
    public static boolean useGameRefer = true;
    public static boolean isOverseas;
    public static int loginType = 0;
    public static final String TAG = StringDecoder.decode(new byte[]{}, new byte[]{});
    // one-key login is offered
    public static boolean enabled;

    /**
     * A non-empty GameCore.sdkCommonParams.refer wins; otherwise the ConfigReader value is
     * returned only if non-empty and matching the decoded pattern; otherwise GameData's refer is
     * used.
     */
    public static String getRefer2(@NonNull Context context) {
        if (GameCore.sdkCommonParams != null &&
                !TextUtils.isEmpty(GameCore.sdkCommonParams.refer)) {
            return GameCore.sdkCommonParams.refer;
        } else {
            String config = ConfigReader.getConfigValue(context);
            // A config value that fails the pattern is dropped whole, not trimmed or repaired.
            if (TextUtils.isEmpty(config) || !config.matches(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                return GameData.get(context).getRefer();
            } else {
                return config;
            }
        }
    }
}
