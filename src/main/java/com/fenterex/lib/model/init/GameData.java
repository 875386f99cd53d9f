/*
 * Loads the game's configuration once from a properties file in the app's assets and keeps it in a
 * process-wide singleton. get() reads the file and fills typed fields: some are converted through
 * ZipString, some parsed as integers and some compared against decoded flags. It then registers
 * the instance with CoreData. getProperty reads raw entries from the same loaded Properties and
 * lets HostManager override two keys.
 */
package com.fenterex.lib.model.init;

import android.content.Context;

import androidx.annotation.NonNull;

import com.fenterex.DeviceUtils;
import com.fenterex.HostManager;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.utils.ZipString;
import com.strings.StringDecoder;

import java.io.File;
import java.util.Properties;

/**
 * app data
 */
public class GameData {

    private static GameData gameData;
    private Properties properties;
    private boolean doNotShowExit;
    private boolean useQuietLogin;
    public String appid;
    public String appkey;
    public String refer;
    public String merchantId;
    public String gameId;
    public String serverId;
    public String gameName;
    public int landScape;
    public int logDebug;
    public int isSplashShow;
    public int usePlatformExit;
    public String pfc;


    private GameData() {

    }

    /**
     * Returns the cached instance if one exists, ignoring the new context. Otherwise it tries an
     * asset path built from a decoded directory and file name, then a second decoded path, and
     * throws NullPointerException if neither loads.
     */
    public static GameData get(@NonNull Context context) {
        if (gameData == null) {
            Properties properties = DeviceUtils.loadAssetProperties(context.getApplicationContext(), StringDecoder.decode(new byte[]{}, new byte[]{}) + File.separator + StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (properties == null) {
                properties = DeviceUtils.loadAssetProperties(context.getApplicationContext(), StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            if (properties == null) {
                throw new NullPointerException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            // The instance is stored in the static field before any value is parsed. If a later
            // step throws, such as Integer.parseInt on non-numeric text, the static keeps a partly
            // filled instance. Later calls then return it without reloading, and CoreData never
            // receives it.
            gameData = new GameData();
            gameData.properties = properties;
            // appid and appkey pass through ZipString.zipString2Json when present and become empty
            // strings when absent. pfc below uses the same conversion but becomes null when
            // absent.
            gameData.setAppid(properties.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{})) != null ? ZipString.zipString2Json(properties.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}))) : "");//本地appid
            gameData.setAppkey(properties.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{})) != null ? ZipString.zipString2Json(properties.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}))) : "");//本地appKey
            // refer falls back to a decoded default when absent and is trimmed, so " abc " becomes
            // "abc".
            gameData.setRefer(properties.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{})).trim());
            // merchantId, gameId, serverId and gameName are stored raw and stay null when their
            // keys are absent.
            gameData.setMerchantId(properties.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{})));//厂商id
            gameData.setGameId(properties.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{})));//游戏id
            gameData.setServerId(properties.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{})));//服务器id
            gameData.setGameName(properties.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{})));//游戏名
            // Each of the four integer settings has a decoded default and goes through
            // Integer.parseInt, which throws NumberFormatException for text such as "yes" or " 1";
            // "1" or "-1" parse normally.
            gameData.setLandScape(Integer.parseInt(properties.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))));//是否横屏
            gameData.setDebug(Integer.parseInt(properties.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))));//是否开启DEBUG
            gameData.setIsSplashShow(Integer.parseInt(properties.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))));//是否显示splash
            gameData.setUsePlatformExit(Integer.parseInt(properties.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}))));
            gameData.setPfc(properties.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{})) != null ? ZipString.zipString2Json(properties.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}))) : null);
            // A flag is true only when the property equals the decoded constant exactly; an absent
            // key gives null, so equals returns false.
            gameData.setUseQuietLogin(StringDecoder.decode(new byte[]{}, new byte[]{}).equals(properties.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}))));
            gameData.setDoNotShowExit(StringDecoder.decode(new byte[]{}, new byte[]{}).equals(properties.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}))));
            // Registration comes last, so it happens only after every field above has been filled
            // without an exception.
            CoreData.getInstance().setGameData(gameData);
        }
        return gameData;
    }

    public String getAppid() {
        return appid;
    }

    public void setAppid(String appid) {
        this.appid = appid;
    }

    public String getAppkey() {
        return appkey;
    }

    public void setAppkey(String appkey) {
        this.appkey = appkey;
    }


    /**
     * 获取配置值
     *
     * @param key 配置名
     * @return 配置值 string类型
     */
    public String getProperty(String key) {
        // Delegates with a null default, so an absent key returns null unless one of the two
        // override keys applies.
        return getProperty(key, null);
    }

    /**
     * 获取配置值
     *
     * @param key          配置名
     * @param defaultValue 默认配置
     * @return 配置值 string类型
     */
    public String getProperty(String key, String defaultValue) {
        // Two specific keys are checked against HostManager.uriConfig first. A non-null override
        // wins over the file value; a null override falls through to the loaded properties and
        // then the default.
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(key)) {
            String override = HostManager.uriConfig.getPrimaryOverride();
            if (override != null) return override;
        }
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(key)) {
            String override = HostManager.uriConfig.getSecondaryOverride();
            if (override != null) return override;
        }
        return properties.getProperty(key, defaultValue);
    }

    public String getRefer() {
        return refer;
    }

    public void setRefer(String refer) {
        this.refer = refer;
    }

    public String getMerchantId() {
        return merchantId;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public String getGameId() {
        return gameId;
    }

    public void setGameId(String gameId) {
        this.gameId = gameId;
    }

    public String getServerId() {
        return serverId;
    }

    public void setServerId(String serverId) {
        this.serverId = serverId;
    }

    public String getGameName() {
        return gameName;
    }

    public void setGameName(String gameName) {
        this.gameName = gameName;
    }

    public int getLandScape() {
        return landScape;
    }

    public void setLandScape(int landScape) {
        this.landScape = landScape;
    }

    /**
     * Exposes the logDebug field under the name debug.
     */
    public int getDebug() {
        return logDebug;
    }

    public void setDebug(int logDebug) {
        this.logDebug = logDebug;
    }

    public int getIsSplashShow() {
        return isSplashShow;
    }

    public void setIsSplashShow(int isSplashShow) {
        this.isSplashShow = isSplashShow;
    }

    public int getUsePlatformExit() {
        return usePlatformExit;
    }

    public void setUsePlatformExit(int usePlatformExit) {
        this.usePlatformExit = usePlatformExit;
    }

    public String getPfc() {
        return pfc;
    }

    public void setPfc(String pfc) {
        this.pfc = pfc;
    }

    public boolean isUseQuietLogin() {
        return useQuietLogin;
    }

    public void setUseQuietLogin(boolean useQuietLogin) {
        this.useQuietLogin = useQuietLogin;
    }

    public boolean isDoNotShowExit() {
        return doNotShowExit;
    }

    public void setDoNotShowExit(boolean doNotShowExit) {
        this.doNotShowExit = doNotShowExit;
    }

}
