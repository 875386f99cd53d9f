/*
 * Collects device, network and package facts and derives a stable device id from them. Most
 * identifier reads go through a cache in AccountStore under a lock, and the platform is queried
 * only when the cache is empty and AccountStore.refreshIfStale allows it; found values are written
 * back. getDeviceId hashes the IMEI, slot-1 SIM id, MAC and aid together and keeps the result in
 * PreferenceStore and a compressed history file, so later calls return the same id. String
 * constants come from StringDecoder.decode, and loadDexClassLoader loads a plugin copied from
 * assets only after its digest matches the config.
 */
package com.fenterex;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import androidx.annotation.Nullable;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.core.GameCore;
import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.utils.Logger;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.utils.ZipString;
import com.decoder.StringDecoder;

import dalvik.system.DexClassLoader;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.FileWriter;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Writer;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.math.BigInteger;
import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.List;
import java.util.Properties;
import java.util.Random;
import java.util.UUID;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 设备信息工具类，用于构造设备指纹、读取设备与网络信息、查询应用包信息等。
 */
public final class DeviceUtils {

    /**
     * Null means not looked up yet; "" marks a lookup that found nothing, and after it later calls
     * return "" instead of null.
     */
    private static String cachedIp;

    /**
     * 将 assets 中的插件复制到私有目录，按 MD5 校验后载入当前进程。
     * 读写失败时返回 null，校验不通过时抛出异常。
     */
    public static DexClassLoader loadDexClassLoader(Context ctx) {
        // The same relative path names both the asset and its copy under the files directory.
        String assetDir = DecodedTextBuilder.decodeAndAppend(
                new byte[]{},
                new byte[]{},
                new StringBuilder().append(StringDecoder.decode(new byte[]{}, new byte[]{})).append(File.separator));
        File apk =
                new File(ctx.getFilesDir(), assetDir);
        // A copy already on disk that passes the check is loaded without reading the asset again.
        if (isApkValid(ctx, apk)) {
            // The cache directory receives the optimized code, and the app's class loader is the
            // parent.
            return new DexClassLoader(apk.getAbsolutePath(),
                    ctx.getCacheDir().getAbsolutePath(), null, ctx.getClassLoader());
        }
        // The copy overwrites any stale file. If the parent directory cannot be made, nothing is
        // written, and the check below then throws.
        try (InputStream src =
                     ctx.getApplicationContext().getAssets().open(assetDir)) {
            File parent = apk.getParentFile();
            if (parent != null && (parent.isDirectory() || parent.mkdirs())) {
                try (FileOutputStream dst = new FileOutputStream(apk)) {
                    byte[] buf = new byte[1024];
                    int len;
                    while ((len = src.read(buf)) != -1) {
                        dst.write(buf, 0, len);
                    }
                }
            }
        } catch (IOException e) {
            return null;
        }
        // The check is repeated on the fresh copy; a mismatch here is an error rather than a null
        // return.
        if (isApkValid(ctx, apk)) {
            return new DexClassLoader(apk.getAbsolutePath(),
                    ctx.getCacheDir().getAbsolutePath(), null, ctx.getClassLoader());
        } else {
            throw new RuntimeException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    /**
     * 计算用于 SDK 与游戏后端通讯的设备 ID。
     * 优先取缓存和历史记录，缺失时由设备标识生成并保存。
     */
    public static String getDeviceId(Context context) {
        // Lookup order: the saved preference, then the first history entry, and only then a new
        // id.
        String saved = PreferenceStore.getString(context, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        if (!TextUtils.isEmpty(saved)) {
            return saved;
        }
        List<DeviceInfo2> history = HistoryStore.readHistory(context);
        // Only the first history entry is used.
        if (history != null && history.size() != 0) {
            saved = history.get(0).getDev();
        }
        if (!TextUtils.isEmpty(saved)) {
            // A history hit is copied back into preferences, so the next call stops at the first
            // lookup.
            PreferenceStore.putString(context, StringDecoder.decode(new byte[]{}, new byte[]{}), saved);
            return saved;
        }
        String suffix = StringDecoder.decode(new byte[]{}, new byte[]{});
        String imei = getImei(context);
        String phone = getReflectiveSimId(context);
        String mac = getStoredMac(context);
        String aid = ProductInfo.getAid(context);
        // String concatenation writes a null part as the text "null", which then becomes part of
        // the hash.
        String combo = imei + phone + mac + aid + suffix;
        // With no aid, no IMEI, no SIM id and no usable MAC (empty or one of two decoded values),
        // a random UUID is used. That id cannot be rebuilt later and lasts only as long as it is
        // stored.
        if (TextUtils.isEmpty(aid) && (TextUtils.isEmpty(mac) || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(mac) || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(mac)) && TextUtils.isEmpty(imei) && TextUtils.isEmpty(phone)) {
            combo = UUID.randomUUID().toString() + suffix;
        }
        // hashString returns "" for empty input or on failure, so that is the only way saved can
        // be empty here.
        saved = hashString(combo).toLowerCase();
        // Nothing is stored while GameCore.sdkCommonParams is null, so each call until then
        // recomputes the id, and in the UUID case gets a different one.
        if (GameCore.sdkCommonParams != null) {
            PreferenceStore.putString(context, StringDecoder.decode(new byte[]{}, new byte[]{}), saved);
            DeviceInfo2 dev = new DeviceInfo2();
            dev.setDev(saved);
            dev.setDevImei(imei);
            List<DeviceInfo2> list = HistoryStore.readHistory(context);
            File file = HistoryStore.getHistoryFile(context);
            // The history file is rewritten only when its first entry has no id; it then holds
            // this single entry, and FileWriter with false replaces the old contents.
            if (file != null && (list == null || list.isEmpty() || TextUtils.isEmpty(list.get(0).getDev()))) {
                list = new ArrayList<>();
                list.add(dev);
                try {
                    JSONArray array = new JSONArray();
                    for (Object item : list) {
                        try {
                            // An entry whose JSON cannot be parsed is left out, and the rest are
                            // still written.
                            array.put(new JSONObject(ReflectJsonConverter.toJson(item)));
                        } catch (JSONException e) {
                            e.printStackTrace();
                        }
                    }
                    String json = array.toString();
                    try (Writer writer = new FileWriter(
                            file.getAbsolutePath(), false)) {
                        // The JSON is stored in the form ZipString.json2ZipString gives, not as
                        // plain text.
                        writer.write(
                                ZipString.json2ZipString(json));
                    }
                } catch (IOException ignore) {
                }
            }
        }
        return saved;
    }

    /**
     * 将毫秒时间戳转换为“距离现在多久”的提示文案。
     */
    public static String formatTimeAgo(Context ctx, long timestamp) {
        // A zero timestamp means "never" and gets its own string instead of the template.
        if (timestamp == 0) {
            return ResourceHelper.getString(ctx,
                    StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        String template = ResourceHelper.getString(ctx, StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Elapsed whole seconds; a timestamp in the future gives a negative value and lands in the
        // under-a-minute branch.
        long passed = (System.currentTimeMillis() - timestamp) / 1000;
        if (passed < 60) {
            return String.format(template, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        if (passed < 3600) {
            return String.format(template,
                    DecodedTextBuilder.decodeAndAppend(new byte[]{}, new byte[]{}, new StringBuilder().append(passed / 60)));
        }
        // Hours are counted up to 12 hours (43200 s); from 12 to 24 hours a fixed decoded text is
        // used instead of a number.
        if (passed < 43200) {
            return String.format(template,
                    DecodedTextBuilder.decodeAndAppend(new byte[]{}, new byte[]{}, new StringBuilder().append(passed / 60 / 60)));
        }
        if (passed < 86400) {
            return String.format(template, StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        if (passed < 604800) {
            // Days, under 7 days: for example 200000 s gives 200000 / 86400 = 2.
            return String.format(template,
                    DecodedTextBuilder.decodeAndAppend(new byte[]{}, new byte[]{}, new StringBuilder().append(passed / 60 / 60 / 24)));
        }
        int space = 2592000;
        if (passed < ((long) space)) {
            // Weeks, under 30 days: for example 700000 s gives 700000 / 604800 = 1.
            return String.format(template,
                    DecodedTextBuilder.decodeAndAppend(new byte[]{}, new byte[]{}, new StringBuilder().append(passed / 604800)));
        }
        // space now holds 365 days and serves both as the month limit and as the year divisor in
        // the final branch.
        space = 31536000;
        if (passed < ((long) space)) {
            return String.format(template,
                    DecodedTextBuilder.decodeAndAppend(new byte[]{}, new byte[]{}, new StringBuilder().append(passed / 2592000)));
        }
        // Whole years: for example 70000000 s gives 70000000 / 31536000 = 2.
        return String.format(template,
                DecodedTextBuilder.decodeAndAppend(new byte[]{}, new byte[]{}, new StringBuilder().append(passed / space)));
    }

    /**
     * 返回之前保存的 MAC 地址。若缺失则实时采集一次。
     */
    public static String getStoredMac(Context context) {
        // A saved preference wins. Otherwise the MAC map is queried, trying two decoded interface
        // names in turn and then whichever key comes first.
        String macAddress = PreferenceStore.getString(context, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
        if (TextUtils.isEmpty(macAddress)) {
            JSONObject mac = getMacAddresses(context);
            if (mac.length() > 0) {
                String keyName = StringDecoder.decode(new byte[]{}, new byte[]{});
                macAddress = mac.optString(keyName);
                if (macAddress.isEmpty()) {
                    keyName = StringDecoder.decode(new byte[]{}, new byte[]{});
                    macAddress = mac.optString(keyName);
                    if (macAddress.isEmpty()) {
                        // keys().next() is reached only when the map has at least one key, because
                        // of the length check above.
                        macAddress = mac.optString(mac.keys().next());
                    }
                }
            }
        }
        return macAddress;
    }

    /**
     * First asks a reflectively named static method for this package's PackageInfo and uses its
     * sourceDir. If that fails or gives no file, it falls back to getPackageCodePath.
     */
    public static File getApkFile(Context context) {
        Context ctx = context.getApplicationContext();
        File apiInfo = null;
        try {
            Method hiddenGetPkgInfo = Class.forName(StringDecoder.decode(new byte[]{}, new byte[]{})).getMethod(StringDecoder.decode(new byte[]{}, new byte[]{}), Context.class);
            Object caller = hiddenGetPkgInfo.invoke(null, ctx);
            if (caller instanceof PackageInfo) {
                File sourceFile = new File(((PackageInfo) caller).applicationInfo.sourceDir);
                if (sourceFile.isFile()) {
                    apiInfo = sourceFile;
                }
            }
        } catch (NoSuchMethodException | ClassNotFoundException | InvocationTargetException |
                 IllegalAccessException e) {
        }
        if (apiInfo == null) {
            apiInfo = new File(ctx.getPackageCodePath());
        }
        return apiInfo;
    }

    public static void copyToClipboard(Context context, String text) {
        try {
            // Null or empty text returns at once, with no clipboard change and no toast.
            if (text == null || "".equals(text)) {
                return;
            }
            ClipboardManager clipboard = (ClipboardManager) context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (clipboard != null) {
                ClipData clipData = ClipData.newPlainText(null, text);
                clipboard.setPrimaryClip(clipData);
                if (clipboard.hasPrimaryClip()) {
                    ClipData cliptext = clipboard.getPrimaryClip();
                    cliptext.getItemAt(0).getText();
                }
            }
            // The toast is shown even when the clipboard service was not returned.
            ToastUtil.toast(context, "");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * 通过反射读取卡槽 1 的标识并缓存；首次采集时返回空字符串，之后返回缓存值。
     */
    public static String getReflectiveSimId(Context context) {
        // The javadoc's "empty on first collection" holds because the found id is stored and then
        // "" is returned; only later calls, which read the cache, see the value.
        String token;
        synchronized (StringDecoder.decode(new byte[]{}, new byte[]{})) {
            token = AccountStore.getToken(context);
            if (TextUtils.isEmpty(token) && AccountStore.refreshIfStale(context, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                try {
                    // From Android 10 the id is not read at all; from 6.0 onward it needs the
                    // decoded permission to be granted.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        return "";
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(
                            StringDecoder.decode(new byte[]{}, new byte[]{})) != PackageManager.PERMISSION_GRANTED) {
                        return "";
                    } else {
                        TelephonyManager telephonyManager =
                                (TelephonyManager) context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // A declared method that takes a slot index is found on the manager's
                        // runtime class and called for slot 1.
                        Method method =
                                telephonyManager.getClass().getDeclaredMethod(
                                        StringDecoder.decode(new byte[]{}, new byte[]{}),
                                        int.class);
                        // A null result throws on toString, and the catch below turns that into
                        // "".
                        String deviceId =
                                method.invoke(telephonyManager, 1).toString();
                        if (!TextUtils.isEmpty(deviceId)) {
                            AccountStore.setToken(context, deviceId);
                        } else {
                            return "";
                        }
                    }
                } catch (Exception e) {
                    e.toString();
                    return "";
                }
                return "";
            }
        }
        // Reached with the cached token, or with an empty one when refreshIfStale refused a new
        // lookup.
        return token;
    }

    /**
     * 从 assets 读取 UTF-8 编码的 Properties 配置文件。
     */
    @Nullable
    public static Properties loadAssetProperties(Context ctx, String name) {
        // Returns null only if the asset cannot be opened; if loading fails after that, the empty
        // or partly filled Properties is returned.
        Properties props = null;
        try {
            InputStream input = ctx.getResources().getAssets().open(name);
            props = new Properties();
            props.load(new BufferedReader(
                    new InputStreamReader(input, StandardCharsets.UTF_8)));
            input.close();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return props;
    }

    @Nullable
    public static ActivityInfo getLauncherActivity(Context context) {
        // The first activity for the decoded action and category that belongs to this package is
        // returned; null if none.
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intent.addCategory(StringDecoder.decode(new byte[]{}, new byte[]{}));
        for (ResolveInfo info : context.getPackageManager().queryIntentActivities(intent, 0)) {
            if (info.activityInfo.packageName.equals(context.getPackageName()))
                return info.activityInfo;
        }
        return null;
    }

    @Nullable
    public static Activity getActivityFromContext(@Nullable Context context) {
        // Unwraps ContextWrapper layers until it reaches an Activity, so a theme wrapper around an
        // Activity yields that Activity.
        if (context == null) {
            return null;
        } else if (context instanceof Activity) {
            return (Activity) context;
        }
        // Application and Service contexts are never unwrapped, because no Activity lies beneath
        // them.
        if (!(context instanceof Application) && !(context instanceof Service)) {
            while (context instanceof ContextWrapper) {
                context = ((ContextWrapper) context).getBaseContext();
                if (context instanceof Activity) {
                    return (Activity) context;
                }
            }
        }
        return null;
    }

    public static long getVersionCode(Context ctx) {
        try {
            PackageInfo pinfo =
                    ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),
                            PackageManager.GET_CONFIGURATIONS);
            long versionCode = 0;
            // From Android 9 the long code includes the major version in its high bits; before
            // that, only the int versionCode exists.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                versionCode = pinfo.getLongVersionCode();
            } else {
                versionCode = pinfo.versionCode;
            }
            return versionCode;
        } catch (Exception e) {
            e.printStackTrace();
            // Any failure, including a missing package, reports 0.
            return 0;
        }
    }

    /**
     * 获取本机 IPv4 地址并缓存；获取失败时返回 null。
     */
    public static String getIpAddress(Context ctx) {
        // A cached "" from an earlier failure is returned here too.
        if (cachedIp != null) {
            return cachedIp;
        }
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            NetworkInfo activeNw = cm.getActiveNetworkInfo();
            if (activeNw != null && activeNw.isConnected()) {
                String ip = null;
                // On mobile data, the first non-loopback IPv4 address in interface enumeration
                // order is taken.
                if (activeNw.getType() == ConnectivityManager.TYPE_MOBILE) {
                    Enumeration<NetworkInterface> en =
                            NetworkInterface.getNetworkInterfaces();
                    while (en.hasMoreElements()) {
                        Enumeration<InetAddress> addrs =
                                en.nextElement().getInetAddresses();
                        while (addrs.hasMoreElements()) {
                            InetAddress inetAddr = addrs.nextElement();
                            if (!inetAddr.isLoopbackAddress() && inetAddr instanceof Inet4Address) {
                                ip = inetAddr.getHostAddress();
                                // A null host address caches "" but returns null.
                                cachedIp = ip == null ? "" : ip;
                                return ip;
                            }
                        }
                    }
                } else if (activeNw.getType() == ConnectivityManager.TYPE_WIFI) {
                    // On Wi-Fi, the address comes from WifiInfo as a packed int and is formatted
                    // by intToIp.
                    WifiInfo wifiInfo = ((WifiManager) ctx.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}))).getConnectionInfo();
                    ip = intToIp(wifiInfo.getIpAddress());
                    cachedIp = ip;
                    return ip;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Other network types, no active connection, or any failure all end here.
        cachedIp = "";
        return null;
    }

    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getImei(Context context) {
        // Follows the same cache and lock pattern as getReflectiveSimId, but returns a newly found
        // id at once. The id is read through AccountStore.getDeviceId and stored through
        // AccountStore.setConfigJson.
        String deviceId;
        synchronized (StringDecoder.decode(new byte[]{}, new byte[]{})) {
            deviceId = AccountStore.getDeviceId(context);
            if (TextUtils.isEmpty(deviceId) && AccountStore.refreshIfStale(context, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                try {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                        return "";
                    } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && context.checkSelfPermission(
                            StringDecoder.decode(new byte[]{}, new byte[]{})) != PackageManager.PERMISSION_GRANTED) {
                        return "";
                    } else {
                        TelephonyManager telephonyManager =
                                (TelephonyManager) context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // From Android 8, the IMEI is tried first and the MEID is used when the
                        // IMEI is empty; earlier versions use getDeviceId.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            if (TextUtils.isEmpty(deviceId = telephonyManager.getImei()))
                                deviceId =
                                        telephonyManager.getMeid();
                        } else {
                            deviceId =
                                    telephonyManager.getDeviceId();
                        }
                        if (!TextUtils.isEmpty(deviceId)) {
                            AccountStore.setConfigJson(context, deviceId);
                            return deviceId;
                        } else {
                            return "";
                        }
                    }
                } catch (Exception e) {
                    e.toString();
                    return "";
                }
            }
        }
        return deviceId;
    }

    /**
     * 尝试通过包名启动外部应用。成功返回 true。
     */
    public static boolean launchApp(Context context, String packageName) {
        // Returns false both when the package has no launch intent and when startActivity throws.
        try {
            Intent intent =
                    context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                context.startActivity(intent);
                return true;
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }


    /**
     * 读取 SIM 卡电话号码。出错时返回空字符串。
     */
    @SuppressLint("MissingPermission")
    public static String getPhoneNumber(Context context) {
        // getLine1Number may itself return null or ""; "" is substituted only when an exception is
        // thrown.
        try {
            TelephonyManager telephonyManager =
                    (TelephonyManager) context.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            return telephonyManager.getLine1Number();
        } catch (Exception e) {
            return "";
        }
    }


    public static String getNetworkType(Context ctx) {
        // The decoded default stays when there is no active network, since the null NetworkInfo
        // throws and is caught.
        String netWorkType = StringDecoder.decode(new byte[]{}, new byte[]{});
        try {
            ConnectivityManager cm = (ConnectivityManager) ctx.getApplicationContext().getSystemService(StringDecoder.decode(new byte[]{}, new byte[]{}));
            NetworkInfo networkInfo = cm.getActiveNetworkInfo();
            netWorkType = networkInfo.getTypeName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return netWorkType;
    }


    public static Spanned fromHtml(String htmlStr) {
        Spanned spanned;
        // FROM_HTML_MODE_LEGACY on Android 7 and later parses as the older single-argument call
        // did.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            spanned = Html.fromHtml(htmlStr, Html.FROM_HTML_MODE_LEGACY);
        } else {
            spanned = Html.fromHtml(htmlStr);
        }
        return spanned;
    }


    /**
     * 生成 6 位随机数字码。
     */
    public static String randomSixDigitCode() {
        // Each digit is drawn separately from 0–9, so leading zeros are kept, for example
        // "042917".
        Random random = new SecureRandom();
        StringBuilder builder = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            builder.append(random.nextInt(10));
        }
        return builder.toString();
    }

    /**
     * 获取硬件标识：优先读取缓存，再尝试系统设置，最后返回空字符串。
     */
    public static String getAndroidId(Context context) {
        // Read from Settings.System under a decoded key, and cached through
        // AccountStore.getUserName and AccountStore.setDeviceId.
        String androidId;
        synchronized (StringDecoder.decode(new byte[]{}, new byte[]{})) {
            androidId = AccountStore.getUserName(context);
            if (TextUtils.isEmpty(androidId) && AccountStore.refreshIfStale(context, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                try {
                    androidId = Settings.System.getString(context.getContentResolver(), StringDecoder.decode(new byte[]{}, new byte[]{}));
                    if (!TextUtils.isEmpty(androidId)) {
                        AccountStore.setDeviceId(context, androidId);
                    } else {
                        androidId = "";
                    }
                } catch (Exception e) {
                    androidId = "";
                }
            }
        }
        return androidId;
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Bytes are taken from low to high and joined by decoded separators: 0x0100A8C0 gives 192,
     * 168, 0 and 1 in that order.
     */
    public static String intToIp(int i) {
        return (i & 0xFF) + StringDecoder.decode(new byte[]{}, new byte[]{}) + ((i >> 8) & 0xFF) + StringDecoder.decode(new byte[]{}, new byte[]{}) + ((i >> 16) & 0xFF) + StringDecoder.decode(new byte[]{}, new byte[]{}) + (i >> 24 & 0xFF);
    }

    @Nullable
    public static String fileMd5(File f) {
        // Returns null for a path that is not a regular file, or when reading or creating the
        // digest fails; the algorithm name is decoded.
        if (!f.isFile()) {
            return null;
        } else {
            byte[] buffer = new byte[1024];
            MessageDigest digest;
            try {
                FileInputStream in = new FileInputStream(f);

                try {
                    digest =
                            MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));

                    int len;
                    while ((len = in.read(buffer, 0, 1024)) != -1) {
                        digest.update(buffer, 0, len);
                    }
                } catch (Throwable th) {
                    try {
                        in.close();
                    } catch (Throwable th2) {
                    }
                    throw th;
                }
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
                return null;
            }

            // BigInteger drops leading zero nibbles, so a digest starting with 0x0A prints as "a…"
            // one character short.
            BigInteger bigInt = new BigInteger(1, digest.digest());
            StringBuilder sb = new StringBuilder(bigInt.toString(16));

            // The decoded pad string is inserted in front until there are 32 characters, the hex
            // width of a 16-byte digest.
            while (sb.length() < 32) {
                sb.insert(0,
                        StringDecoder.decode(new byte[]{}, new byte[]{}));
            }

            return sb.toString().toLowerCase();
        }
    }


    /**
     * Each byte becomes two characters: the decoded pad is put before values under 0x10, so 0x07
     * gives the pad followed by "7".
     */
    public static String hashString(String input) {
        if (TextUtils.isEmpty(input)) {
            return "";
        }
        try {
            MessageDigest digest = MessageDigest.getInstance(StringDecoder.decode(new byte[]{}, new byte[]{}));
            byte[] hash =
                    digest.digest(input.getBytes(StandardCharsets.UTF_8));
            StringBuilder hexString = new StringBuilder(hash.length * 2);
            for (byte b :
                    hash) {
                int value = b & 0xff;
                if (value < 0x10) {
                    hexString.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                hexString.append(Integer.toHexString(value));
            }
            return hexString.toString();
        } catch (Exception e) {
            return "";
        }

    }

    public static String bytesToHexList(byte[] bytes) {
        StringBuilder hexList = new StringBuilder();
        for (byte b : bytes) {
            // Each byte is formatted with the decoded pattern; afterwards only the last character
            // of the whole string is removed.
            hexList.append(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), b));
        }
        // An empty array gives "" without any removal.
        if (hexList.length() > 0) {
            hexList.deleteCharAt(hexList.length() - 1);
        }
        return hexList.toString();
    }

    /**
     * 比较文件 MD5 与配置中记录的值。
     */
    private static boolean isApkValid(Context context, File f) {
        // A missing or unreadable file fails. A missing config value also fails, because
        // equalsIgnoreCase(null) is false.
        String fileMd5 = fileMd5(f);
        if (fileMd5 != null && !fileMd5.isEmpty()) {
            String configHash = ConfigLoader.loadProperties(context).getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));

            return fileMd5.equalsIgnoreCase(configHash);
        } else {
            return false;
        }
    }


    public static boolean isPackageInstalled(Context context, String packageName) {
        // A launch intent is enough. Otherwise activities, services, providers and receivers are
        // queried in that order, stopping at the first non-empty list.
        if (context.getPackageManager().getLaunchIntentForPackage(packageName) != null) {
            return true;
        }
        Intent intent = new Intent().setPackage(packageName);
        List<ResolveInfo> resolveInfoList =
                context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_META_DATA);
        if (resolveInfoList.isEmpty()) {
            resolveInfoList.addAll(context.getPackageManager().queryIntentServices(intent, PackageManager.GET_META_DATA));
        }
        if (resolveInfoList.isEmpty()) {
            resolveInfoList.addAll(context.getPackageManager().queryIntentContentProviders(intent, PackageManager.GET_META_DATA));
        }
        if (resolveInfoList.isEmpty()) {
            resolveInfoList.addAll(context.getPackageManager().queryBroadcastReceivers(intent, PackageManager.GET_META_DATA));
        }
        return !resolveInfoList.isEmpty();
    }


    public static String getAppName(Context context) {
        String appName;
        try {
            PackageManager packageManager = context.getPackageManager();
            ApplicationInfo applicationInfo = context.getApplicationInfo();
            // Any failure gives "" rather than null.
            appName = String.valueOf(packageManager.getApplicationLabel(applicationInfo));
        } catch (Throwable ignored) {
            appName = "";
        }
        return appName;
    }

    public static String getSignatureHash(Context context, String algorithm) {
        try {
            Signature signature;
            // Only the first signer is hashed: from the signing certificates on Android 9 and
            // later, from the legacy signatures before that.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                signature = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES)
                        .signingInfo.getApkContentsSigners()[0];
            } else {
                signature = context.getPackageManager()
                        .getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES).signatures[0];
            }
            byte[] signatureByteArray = signature.toByteArray();
            MessageDigest messageDigest = MessageDigest.getInstance(algorithm);
            byte[] certByte = messageDigest.digest(signatureByteArray);
            StringBuilder hashCode = new StringBuilder();
            for (byte value : certByte) {
                // Uppercase hex, with a decoded pad before single-digit bytes.
                String s = Integer.toHexString(value & 0xFF).toUpperCase();
                if (s.length() == 1) {
                    hashCode.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                hashCode.append(s);
            }
            return hashCode.toString();
        } catch (Throwable ignored) {
            ignored.printStackTrace();
        }
        // Any failure, including an unknown algorithm name, gives "".
        return "";
    }

    /**
     * 当前 App versionName。
     */
    public static String getVersionName(Context ctx) {
        int flags = 16384;
        try {
            PackageInfo pinfo = ctx.getPackageManager().getPackageInfo(ctx.getPackageName(),
                    flags);
            return pinfo.versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            // A missing package gives a decoded fallback name instead of null.
            return StringDecoder.decode(new byte[]{}, new byte[]{});
        }
    }

    public static JSONObject getMacAddresses(Context context) {
        JSONObject jsonObject;
        // When the GameData property matches the decoded value, no MAC is collected or cached, and
        // an empty object is returned.
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(GameData.get(context).getProperty(StringDecoder.decode(new byte[]{}, new byte[]{})))) {
            return new JSONObject();
        }
        synchronized (StringDecoder.decode(new byte[]{}, new byte[]{})) {
            jsonObject = AccountStore.getConfigJson(context);
            // A non-empty cache is returned; an empty one is returned as it is when refreshIfStale
            // refuses a new scan.
            if (jsonObject.length() != 0 || !AccountStore.refreshIfStale(context, StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                return jsonObject;
            }

            try {
                Enumeration<NetworkInterface> interfaces =
                        NetworkInterface.getNetworkInterfaces();
                while (interfaces.hasMoreElements()) {
                    try {
                        NetworkInterface networkInterface =
                                interfaces.nextElement();
                        byte[] macBytes = networkInterface.getHardwareAddress();
                        // Interfaces without a hardware address are skipped, as are addresses that
                        // format to the decoded value.
                        if (macBytes != null) {
                            String macFullHex =
                                    bytesToHexList(macBytes);
                            if (!TextUtils.isEmpty(macFullHex) && !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(macFullHex)) {
                                jsonObject.put(networkInterface.getName(), macFullHex);
                            }
                        }
                    } catch (Exception ignored) {
                        // 单个网卡读取失败时继续下一个
                    }
                }
            } catch (SocketException ignored) {
                // 无法枚举网卡时不采集
            }
            // Only a non-empty map is stored through setPayloadJson, so an empty scan can be
            // repeated the next time the refresh check allows it.
            if (jsonObject.length() > 0) {
                AccountStore.setPayloadJson(
                        context, jsonObject);
            }
        }
        return jsonObject;
    }

    /**
     * A single shared instance; the class itself keeps no other state except the static cachedIp.
     */
    private static final DeviceUtils instance = new DeviceUtils();

    public static DeviceUtils getInstance() {
        return instance;
    }

    // A diagnostic of the login flow: it goes to the log.
    public void copyToClipboard(Context context, String tag, @Nullable Throwable error, String message) {
        // The tag and message are joined without a separator.
        Logger.e(tag + message);
        if (error != null) {
            Logger.e(error);
        }
    }

    public static String getDeviceId() {
        // Uses the context held by CoreData, so CoreData must already hold a context.
        return getDeviceId(CoreData.getInstance().getContext());
    }

    public static String getSysCountryCode(Context context) {
        try {
            // The SIM's country is uppercased. If it is empty or reading it throws, the locale's
            // country is used, which may itself be "".
            String iso = ((TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE)).getSimCountryIso();
            if (!TextUtils.isEmpty(iso)) {
                return iso.toUpperCase();
            }
        } catch (Exception ignored) {
        }
        return context.getResources().getConfiguration().locale.getCountry();
    }

    public static String getVersionFlag(Context context) {
        return getVersionName(context);
    }

    public static String getNetworkFlag(Context context) {
        return NetworkTypeUtil.getNetworkType2(context);
    }

    public static String getBuildFlag(Context context) {
        return String.valueOf(getVersionCode(context));
    }

    /**
     * The value getAndroidId reads from the system settings, not a value derived here.
     */
    public static String getDeviceKey(Context context) {
        return getAndroidId(context);
    }

    public static String getSecondaryKey(Context context) {
        return getImei(context);
    }

    // the OAID that the device-id providers stored
    public static String getDeviceUid(Context context) {
        // Read through PreferenceStore.getString2 under a decoded key, with "" when absent.
        return PreferenceStore.getString2(context, StringDecoder.decode(new byte[]{}, new byte[]{}), "");
    }

    public static String getCarrierId(Context context) {
        return getReflectiveSimId(context);
    }

    public static String getDebugFlag(Context context) {
        return String.valueOf(GameData.get(context).getDebug());
    }

    // made once per install and kept
    public static String getInstallId(Context context) {
        // When nothing is stored under the decoded key, a random UUID is created and saved through
        // PreferenceStore.putString.
        String key = StringDecoder.decode(new byte[]{}, new byte[]{});
        String installId = PreferenceStore.getString2(context, key, "");
        if (TextUtils.isEmpty(installId)) {
            installId = UUID.randomUUID().toString();
            PreferenceStore.putString(context, key, installId);
        }
        return installId;
    }

    public static String getHardwareId(Context context) {
        return getStoredMac(context);
    }

    public static String getSystemInfo(Context context, String key) {
        // The context is not used; the key goes to PropertyReader with "" as the default.
        return PropertyReader.read(key, "");
    }
}
