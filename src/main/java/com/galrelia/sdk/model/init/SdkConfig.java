/*
 * Holds the SDK's startup settings as one shared instance, built on first use from the Properties
 * that ConfigLoader reads for a Context. The first call to get parses the individual settings into
 * fields, keeps the whole Properties for later lookups, and passes the finished instance to
 * CoreData. Later calls return that same instance and ignore their Context. getProperty answers
 * two particular keys with URLs built by UrlRotator and falls back to the stored Properties for
 * every other key.
 */
package com.galrelia.sdk.model.init;

import android.content.Context;

import com.galrelia.sdk.ConfigLoader;
import com.galrelia.sdk.UrlRotator;
import com.galrelia.sdk.core.CoreData;
import com.welvinix.sdk.XpJni;

import java.util.Locale;
import java.util.Properties;

public class SdkConfig {

    //是否显示启动画面
    public int isSplashShow;

    //日志输出级别
    public int logDebug;

    public String refer;
    private boolean doNotShowExit;
    /**
     * Default built from the device locale's language and country joined by a string from XpJni;
     * get replaces it only when the properties hold the matching key.
     */
    private String langAndCt = Locale.getDefault().getLanguage() + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + Locale.getDefault().getCountry();

    /**
     * Assigned once inside get and then shared for the rest of the process.
     */
    private static volatile SdkConfig sdkConfig;
    /**
     * Kept after loading so getProperty can serve keys that have no field of their own.
     */
    private Properties properties;
    public int usePlatformExit;
    public String platformClass;

    private SdkConfig() {
    }

    /**
     * Synchronized, so two threads making the first call at once still build only one instance;
     * the Context is read only on that first call.
     */
    public static synchronized SdkConfig get(Context context) {
        if (sdkConfig == null) {
            sdkConfig = new SdkConfig();
            final Properties properties = ConfigLoader.loadProperties(context);
            sdkConfig.properties = properties;
            sdkConfig.setRefer(properties.getProperty(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})).trim());
            // Integer.parseInt throws NumberFormatException when a value is not a decimal integer,
            // and that exception propagates out of get.
            sdkConfig.setDebug(Integer.parseInt(properties.getProperty(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))));
            sdkConfig.setIsSplashShow(Integer.parseInt(properties.getProperty(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))));
            sdkConfig.setUsePlatformExit(Integer.parseInt(properties.getProperty(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))));
            // No default is given here, so platformClass stays null when the key is absent.
            sdkConfig.setPlatformClass(properties.getProperty(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
            // Becomes true only on an exact string match; a missing key yields null and therefore
            // false.
            sdkConfig.setDoNotShowExit(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}).equals(properties.getProperty(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))));
            sdkConfig.setLangAndCt(properties.getProperty(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), sdkConfig.langAndCt));
            // Runs after every field is set, so CoreData receives a fully populated config.
            CoreData.getInstance().setGameData(sdkConfig);
        }
        return sdkConfig;
    }


    public int getDebug() {
        return logDebug;
    }

    public int getIsSplashShow() {
        return isSplashShow;
    }

    public String getLangAndCt() {
        return langAndCt;
    }

    public String getPlatformClass() {
        return platformClass;
    }

    public String getProperty(String key) {
        return getProperty(key, null);
    }

    /**
     * properties is never null here, because the only instance comes from get, which assigns it
     * before returning.
     */
    public String getProperty(String key, String def) {
        if (XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}).equals(key)) {
            final String url = UrlRotator.rewriteAuthority(UrlRotator.tracker.listener, UrlRotator.currentHost).toString();
            if (url != null) return url;
        }
        if (XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}).equals(key)) {
            final String url = UrlRotator.rewriteAuthority(UrlRotator.tracker.store, UrlRotator.currentHost).toString();
            if (url != null) return url;
        }
        // Any key not intercepted above, or an intercepted key whose URL is null, is answered from
        // the loaded properties, returning def when the key is missing.
        return properties.getProperty(key, def);
    }

    public String getRefer() {
        return refer;
    }

    public int getUsePlatformExit() {
        return usePlatformExit;
    }

    public boolean isDoNotShowExit() {
        return doNotShowExit;
    }


    public void setDebug(int logDebug) {
        this.logDebug = logDebug;
    }

    public void setDoNotShowExit(boolean doNotShowExit) {
        this.doNotShowExit = doNotShowExit;
    }

    public void setIsSplashShow(int isSplashShow) {
        this.isSplashShow = isSplashShow;
    }

    public void setLangAndCt(String langAndCt) {
        this.langAndCt = langAndCt;
    }

    public void setPlatformClass(String platformClass) {
        this.platformClass = platformClass;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public void setUsePlatformExit(int usePlatformExit) {
        this.usePlatformExit = usePlatformExit;
    }
}
