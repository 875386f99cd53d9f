/*
 * Collects scan settings builder-style, then starts ScanActivity for a result. addExtra and
 * setDesiredBarcodeFormats only record values; initiateScan turns them into an Intent, joining the
 * formats into one comma-separated string extra and typing each other extra by its value's class.
 */
package com.galrelia.sdk;

import android.app.Activity;
import android.content.Intent;

import com.galrelia.sdk.views.activitys.ScanActivity;
import com.welvinix.sdk.XpJni;

import java.util.Collection;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Set;

/**
 * 发起扫码：带上码制和附加参数打开 ScanActivity，结果回到发起页的 onActivityResult（请求码 49374）。
 */
public final class ScanIntentHelper {
    /**
     * A one-element set callers pass as the desired formats.
     */
    public static final Set<String> SCAN_TYPES = Collections.singleton(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));

    public final Activity activity;
    /**
     * A key added twice keeps its last value.
     */
    public final HashMap<String, Object> extras = new HashMap<>(3);
    public Collection<String> formats;

    public ScanIntentHelper(Activity activity) {
        this.activity = activity;
    }

    public final ScanIntentHelper addExtra(String key, Object value) {
        extras.put(key, value);
        return this;
    }

    public final ScanIntentHelper setDesiredBarcodeFormats(Collection<String> formats) {
        this.formats = formats;
        return this;
    }

    public final void initiateScan() {
        Intent intent = new Intent(activity, ScanActivity.class);
        intent.setAction(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        // With no formats set, no formats extra is added.
        if (formats != null) {
            StringBuilder joined = new StringBuilder();
            for (String format : formats) {
                // Commas go only between items: formats A and B give "A,B"; an empty collection
                // gives an empty string.
                if (joined.length() > 0) {
                    joined.append(',');
                }
                joined.append(format);
            }
            intent.putExtra(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), joined.toString());
        }
        // CLEAR_TOP closes activities above an existing scan page instead of stacking another.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        for (Map.Entry<String, Object> extra : extras.entrySet()) {
            Object value = extra.getValue();
            // Only Boolean and Long keep their types; anything else, Integer included, is sent as
            // its toString text, so a receiver reading it as a number gets the default.
            if (value instanceof Boolean) {
                intent.putExtra(extra.getKey(), (Boolean) value);
            } else if (value instanceof Long) {
                intent.putExtra(extra.getKey(), (Long) value);
            } else {
                intent.putExtra(extra.getKey(), value.toString());
            }
        }
        // This request code identifies the scan's result in the caller's onActivityResult.
        activity.startActivityForResult(intent, 49374);
    }
}
