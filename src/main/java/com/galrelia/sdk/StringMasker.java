/*
 * Produces a masked copy of a string and remembers each mapping in a JSONObject held in memory and
 * saved to SharedPreferences through an XpJni transform, so masking the same input again returns
 * the same output. mask first looks for a cached key contained in the value and substitutes its
 * stored replacement; otherwise it keeps all but the last six characters and replaces those, taken
 * in reverse order, with random characters of the same class. loadCache reads and parses the
 * stored text only once per process.
 */
package com.galrelia.sdk;

import android.content.Context;

import com.welvinix.sdk.XpJni;

import java.util.Iterator;
import java.util.Random;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class StringMasker {
    public static JSONObject cache;
    public static final Random random = new Random();

    public static String mask(Context context, String value) {
        // Null or empty input returns null, not an empty string.
        if (isNullOrEmpty(value)) {
            return null;
        }
        JSONObject loadCache = loadCache(context);
        Iterator<String> iterator = loadCache.keys();
        while (iterator.hasNext()) {
            String next = (String) iterator.next();
            // When several cached keys occur in the value, the JSONObject key order decides which
            // one is used.
            if (value.contains(next)) {
                try {
                    // Every occurrence of the key is replaced, e.g. a cached "ab" to "xy" turns
                    // "abcab" into "xycxy".
                    return value.replace(next, loadCache.getString(next));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            } else if (next.contains(value)) {
                return value;
            }
        }
        // keep the prefix and replace the last (at most six) characters, in reverse order
        int length = value.length();
        StringBuilder sb = new StringBuilder();
        int count = 6;
        // Example: "abc-12345" (length 9) keeps "abc" and then appends '5', '4', '3', '2', '1',
        // '-' from the end, each digit redrawn at random and '-' kept.
        if (length > 6) {
            sb.append(value, 0, length - 6);
        } else {
            count = length;
        }
        for (int i = 0; i < count; i++) {
            char charAt = value.charAt((length - 1) - i);
            if (Character.isDigit(charAt)) {
                // 48, 97 and 65 are '0', 'a' and 'A', so each character stays a digit, lowercase
                // or uppercase letter; any other character passes through unchanged.
                charAt = (char) (random.nextInt(10) + 48);
            } else if (Character.isLowerCase(charAt)) {
                charAt = (char) (random.nextInt(26) + 97);
            } else if (Character.isUpperCase(charAt)) {
                charAt = (char) (random.nextInt(26) + 65);
            }
            sb.append(charAt);
        }
        String masked = sb.toString();
        try {
            // The new mapping goes into the shared cache, and the whole object is written back
            // with apply, which saves asynchronously.
            loadCache = loadCache(context);
            loadCache.put(value, masked);
            context.getSharedPreferences(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]), Context.MODE_PRIVATE).edit().putString(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]), XpJni.oOoOoo0Oo0OO(0, loadCache.toString())).apply();
        } catch (JSONException ignored) {
        }
        return masked;
    }

    public static JSONObject loadCache(Context context) {
        // Loaded once; later calls return the same object, which mask mutates, and stored text
        // that fails to parse falls back to an empty object.
        if (cache == null) {
            String stored = context.getSharedPreferences(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]), Context.MODE_PRIVATE).getString(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]), null);
            if (stored != null) {
                try {
                    cache = new JSONObject(XpJni.oOoOoo0O0oOO(0, stored));
                } catch (JSONException e) {
                    cache = new JSONObject();
                }
            } else {
                cache = new JSONObject();
            }
        }
        return cache;
    }

    public static boolean isNullOrEmpty(String value) {
        return value == null || value.isEmpty();
    }
}
