/*
 * Static typed accessors over PreferenceStore, each bound to its own decoded key. Reads default to
 * an empty string, except getOptionalValue, whose default is null. Some values pass through
 * ZipString on the way in or out, and the config value is parsed into a JSONObject on read.
 */
package com.fenterex;

import android.content.Context;

import androidx.annotation.Nullable;

import com.fenterex.lib.utils.ZipString;
import com.codec.StringDecoder;

import org.json.JSONObject;

public class PrefsStore extends PreferenceStore {

    public static String getToken(Context context) {
        return PreferenceStore.getString2(context, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    public static void setToken(Context context, String token) {
        PreferenceStore.putString(context, StringDecoder.decode(new byte[]{}, new byte[]{}), token);
    }

    public static String getZippedPayload(Context context) {
        return PreferenceStore.getString2(context, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    public static void setZippedPayload(Context context, String payload) {
        // Stores the ZipString-compressed form of the payload rather than the text passed in.
        PreferenceStore.putString(context, StringDecoder.decode(new byte[]{}, new byte[]{}), ZipString.json2ZipString(payload));
    }

    public static String getSessionId(Context context) {
        return PreferenceStore.getString2(context, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    public static void setSessionId(Context context, String sessionId) {
        PreferenceStore.putString(context, StringDecoder.decode(new byte[]{}, new byte[]{}), sessionId);
    }

    public static JSONObject getConfigJson(Context context) {
        String configString = PreferenceStore.getString2(context, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        // An empty stored value and an unparsable one both yield a new empty JSONObject, so
        // callers never get null.
        if (!configString.isEmpty()) {
            try {
                return new JSONObject(configString);
            } catch (Exception ex) {
            }
        }
        return new JSONObject();
    }

    public static void setConfigJson(Context context, String configJson) {
        PreferenceStore.putString(context, StringDecoder.decode(new byte[]{}, new byte[]{}), configJson);
    }

    public static String getDeviceId(Context context) {
        return PreferenceStore.getString2(context, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    public static void setDeviceId(Context context, String deviceId) {
        PreferenceStore.putString(context, StringDecoder.decode(new byte[]{}, new byte[]{}), deviceId);
    }

    public static String getUserName(Context context) {
        return PreferenceStore.getString2(context, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    public static String getPayloadJson(Context context) {
        String encodedString = PreferenceStore.getString2(context, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        // The stored string is expanded by ZipString before return, while setPayloadJson writes
        // the plain toString of its object.
        return ZipString.zipString2Json(encodedString);
    }

    public static void setPayloadJson(Context context, JSONObject payloadJson) {
        PreferenceStore.putString(context, StringDecoder.decode(new byte[]{}, new byte[]{}), payloadJson.toString());
    }

    public static void setEnabled(Context context, boolean enabled) {
        PreferenceStore.putBoolean(context, StringDecoder.decode(new byte[]{}, new byte[]{}), enabled);
    }

    public static String getAccessKey(Context context) {
        return PreferenceStore.getString2(context, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    public static void setAccessKey(Context context, String accessKey) {
        PreferenceStore.putString(context, StringDecoder.decode(new byte[]{}, new byte[]{}), accessKey);
    }

    @Nullable
    public static String getOptionalValue(Context context) {
        // A null default lets callers tell a missing entry from an empty one.
        return PreferenceStore.getString2(context, StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    // Returns true and stores the current time when the saved time is older than 48 hours.
    public static boolean refreshIfStale(Context context, String key) {
        boolean refreshed = false;
        long saved = PreferenceStore.getLong2(context, key);
        long now = System.currentTimeMillis();
        // 172800000 ms is 48 hours. With saved at 1000 and now at 172801001 the difference exceeds
        // it, so the key gets now and true is returned. A difference of exactly 172800000 returns
        // false and leaves the key alone.
        if (now - saved > 172800000L) {
            PreferenceStore.putLong(context, key, now);
            refreshed = true;
        }
        return refreshed;
    }

    public static String getServerUrl(Context context) {
        return PreferenceStore.getString2(context, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }
}
