package com.fenterex;

import android.content.ContentResolver;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;
import android.text.TextUtils;

import com.decoder.StringDecoder;

import org.json.JSONException;
import org.json.JSONObject;

public final class BillingConnectionListener {

    private static final String QUERY_URI = StringDecoder.decode(new byte[]{}, new byte[]{});

    private static String cachedValue;

    public static String buildVersionTag(Context context) {
        String pkg = context.getPackageName();
        String zipped = queryColumn(context, pkg);
        if (!TextUtils.isEmpty(zipped)) {
            try {
                JSONObject obj = new JSONObject(zipped);
                return obj.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 1L)
                        + StringDecoder.decode(new byte[]{}, new byte[]{})
                        + obj.optLong(StringDecoder.decode(new byte[]{}, new byte[]{}), 1L);
            } catch (JSONException ignored) {
            }
        }
        return StringDecoder.decode(new byte[]{}, new byte[]{});
    }

    /** Queries the content provider once and caches the selected column for later calls. */
    public static String queryColumn(Context context, String packageName) {
        if (cachedValue != null) {
            return cachedValue;
        } else {
            Uri uri = Uri.parse(QUERY_URI);
            Cursor cursor = null;
            ContentResolver resolver = context.getContentResolver();
            try {
                cursor = resolver.query(uri, null, null, new String[]{packageName}, null);
                if (cursor != null) {
                    cursor.moveToFirst();
                    if (cursor.getColumnCount() > 4) {
                        cachedValue = cursor.getString(4);
                    } else if (cursor.getColumnCount() > 2) {
                        cachedValue = cursor.getString(0);
                    }
                    cursor.close();
                }
            } catch (final Throwable localThrowable) {
                if (cursor != null) {
                    try {
                        cursor.close();
                    } catch (Throwable ignored) {
                    }
                }
            }
            return cachedValue;
        }
    }

}
