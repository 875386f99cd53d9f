/*
 * Static lookups of device identity: the Android ID from the secure settings, and product, brand,
 * model and OS release read straight from Build, with the Context used only by getAid.
 */
package com.fenterex;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;

/**
 * The device's product names, from the build fields.
 */
public final class ProductInfo {

    public static String getAid(Context context) {
        try {
            // A null from the settings lookup and any exception both become an empty string, so
            // getAid never returns null.
            String aid = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
            return aid == null ? "" : aid;
        } catch (Exception e) {
            return "";
        }
    }

    public static String getProduct(Context context) {
        return Build.PRODUCT;
    }

    public static String getProductLine(Context context) {
        return Build.BRAND;
    }

    public static String getProductName(Context context) {
        return Build.MODEL;
    }

    public static String getProductVersion(Context context) {
        return Build.VERSION.RELEASE;
    }
}
