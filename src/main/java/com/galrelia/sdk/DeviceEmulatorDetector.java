/*
 * Each supports method returns whether the device matches one maker name supplied by XpJni,
 * checked against Build.MANUFACTURER or Build.BRAND, ignoring case. getProperty reads a system
 * property through EmulatorDetector and uses the default only when the result is null;
 * getSystemProperty just forwards to it.
 */
package com.galrelia.sdk;

import android.os.Build;

import com.welvinix.sdk.XpJni;

/**
 * 按厂商判断设备支持的标识服务（SdkInitializer2 据此选择获取方式）
 */
public abstract class DeviceEmulatorDetector {

    private static boolean isMaker(String name) {
        // Either field matching is enough, so a device whose brand differs from its manufacturer
        // still matches on either name.
        return Build.MANUFACTURER.equalsIgnoreCase(name) || Build.BRAND.equalsIgnoreCase(name);
    }

    public static String getProperty(String key, String def) {
        String value = EmulatorDetector.getSystemProperty(key);
        // Only null falls back to def; an empty value is returned as it is.
        return value == null ? def : value;
    }

    public static String getSystemProperty(String key, String def) {
        return getProperty(key, def);
    }

    /**
     * Each method compares against the name XpJni returns for its own call; they all share the
     * same matching rule in isMaker.
     */
    public static boolean supportsAppLauncher2() {
        return isMaker(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    public static boolean supportsAppLauncher2Alternate() {
        return isMaker(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    public static boolean supportsResultCallback() {
        return isMaker(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    public static boolean supportsProviderVersionChecker() {
        return isMaker(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    public static boolean supportsSdkInfoFetcher() {
        return isMaker(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    public static boolean supportsSdkInfoFetcherAlternate() {
        return isMaker(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    public static boolean supportsContentUriReader() {
        return isMaker(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    public static boolean supportsAppLauncher() {
        return isMaker(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    public static boolean supportsOaidRequester() {
        return isMaker(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    public static boolean supportsSignatureIdProvider() {
        return isMaker(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    public static boolean supportsSecondaryIdProvider() {
        return isMaker(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    public static boolean supportsSecondaryIdProviderAlternate() {
        return isMaker(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }
}
