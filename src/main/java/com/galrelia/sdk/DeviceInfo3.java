/*
 * Gathers device, network and app facts for the SDK as static helpers: IDs, MAC and IP addresses,
 * network and VPN state, app version, name, icon and signature digests, and file and string
 * hashes. Nearly every key, service name, algorithm name and format string comes from
 * XpJni.oOoOo00Oo0Oo rather than a literal. Device identifiers are cached through PreferenceStore.
 * A fresh MAC or Android ID lookup is attempted at most once per 48 hours, with the attempt time
 * stored before the lookup runs. Most helpers catch their own exceptions and return an empty
 * string, null, 0, false or a default object instead of throwing.
 */
package com.galrelia.sdk;

import android.app.Activity;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.text.Html;
import android.text.Spanned;
import android.text.TextUtils;

import com.galrelia.sdk.utils.ToastUtil;
import com.galrelia.sdk.views.activitys.BaseActivity;
import com.welvinix.sdk.XpJni;

import java.io.File;
import java.io.FileInputStream;
import java.lang.reflect.Field;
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
import java.util.Map;
import java.util.Random;

import org.json.JSONObject;

/**
 * Holds only static methods and no fields or state of its own; what persists between calls lives
 * in PreferenceStore.
 */
public abstract class DeviceInfo3 {


    /**
     * Returns the stored ID when one exists. Otherwise it derives a value from the MAC table but
     * does not store it here. That value is the first non-empty entry under two XpJni-supplied
     * interface keys, else the value of whatever key the JSON iterator yields first. When the
     * stored ID and the MAC table are both empty, the empty stored value is returned.
     */
    public static String getDeviceId(Context context) {
        String deviceId = PreferenceStore.getString3(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), "");
        if (TextUtils.isEmpty(deviceId)) {
            JSONObject jsonObject = getMacAddresses(context);
            // 判断是否成功获取到Mac地址
            if (jsonObject.length() > 0) {
                String preferredMac = jsonObject.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                if (!preferredMac.isEmpty()) {
                    return preferredMac;
                }
                String fallbackMac = jsonObject.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                if (!fallbackMac.isEmpty()) {
                    return fallbackMac;
                }
                // 取第一个接口的Mac地址
                return jsonObject.optString(jsonObject.keys().next());
            }
        }
        return deviceId;
    }

    /**
     *获取路径
     */

    public static File getApkFile(Context context) {
        // The application context is used for the reflective call and for the fallback path, so an
        // Activity passed in is not what gets handed on.
        Context applicationContext = context.getApplicationContext();
        File apkFile = null;
        // 通过反射获取PackageInfo，失败时使用getPackageCodePath
        try {
            // Looks up a class and a static method taking a Context by XpJni-supplied names. Only
            // the four reflective exceptions are swallowed, and any of them leads to the
            // getPackageCodePath fallback.
            Class<?> infoClass = Class.forName(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));

            Method infoMethod = infoClass.getMethod(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), Context.class);

            Object desc = infoMethod.invoke(null, applicationContext);
            if (desc instanceof PackageInfo) {
                PackageInfo packageInfo = (PackageInfo) desc;
                apkFile = new File(packageInfo.applicationInfo.sourceDir);
                // A sourceDir that is not a regular file is discarded so the fallback below runs
                // instead.
                if (!apkFile.isFile()) {
                    apkFile = null;
                }
            }
        } catch (NoSuchMethodException ignored) {
        } catch (ClassNotFoundException ignored) {
        } catch (InvocationTargetException ignored) {
        } catch (IllegalAccessException ignored) {
        }
        if (apkFile == null) {
            apkFile = new File(applicationContext.getPackageCodePath());
        }
        return apkFile;
    }

    public static String getNetworkTypeName(Context context) {
        // Default returned when the lookup throws. getActiveNetworkInfo returns null when there is
        // no default network, so the NPE on the next lines is caught and this value is used.
        String typeName = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
        try {
            ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));

            NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();

            return activeNetworkInfo.getTypeName();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return typeName;
    }

    /**
     * Returns the interface-name to MAC JSON map, from the preference cache when it holds a
     * parseable non-empty object. Unparseable cached text is treated like an empty cache. The lock
     * object is whatever string XpJni returns.
     */
    public static JSONObject getMacAddresses(Context ctx) {
        // 创建一个JSONObject用于放置Mac地址的键值对
        synchronized (XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})) {
            String macJson = PreferenceStore.getString3(ctx, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), "");
            JSONObject jsonObject = new JSONObject();
            if (!macJson.isEmpty()) {
                try {
                    jsonObject = new JSONObject(macJson);
                } catch (Exception ex) {

                }
            }
            // A rescan happens only when the cache is empty and more than 172,800,000 ms (48 h)
            // have passed since the last attempt. For example, if the last attempt was 47 hours
            // ago, an empty object is returned without scanning.
            if (jsonObject.length() == 0) {
                final String timeKey = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
                final long key = PreferenceStore.getLong3(ctx, timeKey);
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - key > 48 * 60 * 60 * 1000) {
                    // The attempt time is saved before scanning, so a scan that finds nothing
                    // still blocks the next one for 48 hours.
                    PreferenceStore.putLong(ctx, timeKey, currentTimeMillis);
                    // 获取设备上所有网络接口的列表
                    Enumeration<NetworkInterface> interfaces;
                    try {
                        interfaces = NetworkInterface.getNetworkInterfaces();
                        // 遍历网络接口列表
                        while (interfaces.hasMoreElements()) {
                            try {
                                // Errors on one interface are swallowed inside the loop so the
                                // remaining interfaces are still read.
                                NetworkInterface networkInterface = interfaces.nextElement();
                                // 获取Mac地址的字节数组
                                byte[] macBytes = networkInterface.getHardwareAddress();
                                // 如果Mac地址的字节数组为空，则继续下一个循环
                                if (macBytes == null) {
                                    continue;
                                }

                                // 将字节数组转换为字符串表示
                                String macAddr = bytesToString(macBytes);
                                // 如果Mac地址字符串为空或者与预设值相同，则继续下一个循环
                                if (TextUtils.isEmpty(macAddr)
                                        || XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}).equals(macAddr)) {
                                    continue;
                                } else {
                                    // 将该接口的Mac地址添加到jsonObject中
                                    jsonObject.put(networkInterface.getName(), macAddr);
                                }
                            } catch (Exception ex) {
                            }
                        }

                    } catch (SocketException e) {
                        // 捕获SocketException异常，并忽略
                    }

                    // Only a non-empty result is cached, so the next call after the 48-hour window
                    // scans again.
                    if (jsonObject.length() > 0) {
                        PreferenceStore.putString(ctx, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), jsonObject.toString());
                    }
                }
            }
            // 返回包含Mac地址的jsonObject
            return jsonObject;
        }
    }

    /**
     * Returns null when there is no connected network, when the type is neither mobile nor Wi-Fi,
     * or on any exception.
     */
    public static String getIpAddress(Context context) {
        try {
            NetworkInfo activeNetworkInfo = ((ConnectivityManager) context.getSystemService(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))).getActiveNetworkInfo();
            if (activeNetworkInfo != null && activeNetworkInfo.isConnected()) {
                if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_MOBILE) {
                    // 移动网络：取第一个非回环的IPv4地址
                    Enumeration<NetworkInterface> interfaces = NetworkInterface.getNetworkInterfaces();
                    while (interfaces.hasMoreElements()) {
                        Enumeration<InetAddress> inetAddresses = interfaces.nextElement().getInetAddresses();
                        while (inetAddresses.hasMoreElements()) {
                            InetAddress inetAddress = inetAddresses.nextElement();
                            if (!inetAddress.isLoopbackAddress() && inetAddress instanceof Inet4Address) {
                                return inetAddress.getHostAddress();
                            }
                        }
                    }
                } else if (activeNetworkInfo.getType() == ConnectivityManager.TYPE_WIFI) {
                    WifiManager wifiManager = (WifiManager) context.getApplicationContext()
                            .getSystemService(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                    // WifiInfo reports the address as an int with the first octet in the low byte,
                    // which intToIp unpacks.
                    return intToIp(wifiManager.getConnectionInfo().getIpAddress());
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    // 定义一个将整数转换为IP地址字符串的方法
    public static String intToIp(int i) {
        // Emits the low byte first, joined by XpJni-supplied separators. For example, i =
        // 0x0100A8C0 gives the octets 192, 168, 0, 1 in that order. The last octet uses a
        // precedence-correct (i >> 24) & 0xFF, so sign extension is masked away.
        return (i & 0xFF) + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) +
                ((i >> 8) & 0xFF) + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) +
                ((i >> 16) & 0xFF) + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) +
                (i >> 24 & 0xFF);
    }


    public static String getAppVersionName(Context ctx) {
        // XpJni-supplied default, kept when the own package is not found.
        String versionName = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
        try {
            versionName = ctx.getPackageManager()
                    .getPackageInfo(ctx.getPackageName(), 0).versionName;

        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
        }
        return versionName;
    }


    /**
     * Same throttle and caching pattern as getMacAddresses, but it reads a key from
     * Settings.System. Within the 48-hour window with nothing stored, the empty stored value is
     * returned.
     */
    public static String getAndroidId(Context context) {
        synchronized (XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})) {
            String androidId = PreferenceStore.getString3(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), "");
            if (TextUtils.isEmpty(androidId)) {
                final String timeKey = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
                final long key = PreferenceStore.getLong3(context, timeKey);
                long currentTimeMillis = System.currentTimeMillis();
                if (currentTimeMillis - key > 48 * 60 * 60 * 1000) {
                    PreferenceStore.putLong(context, timeKey, currentTimeMillis);
                    try {
                        androidId = Settings.System.getString(context.getContentResolver(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                        // An empty or failed read returns "" and stores nothing. Because the
                        // timestamp is already updated, the next read waits 48 hours.
                        if (TextUtils.isEmpty(androidId)) {
                            return "";
                        }
                        PreferenceStore.putString(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), androidId);
                    } catch (Exception e) {
                        return "";
                    }
                    return androidId;
                }
            }
            return androidId;
        }
    }


    /**
     * 获取文件md5
     */
    public static String getFileMd5(File file) {
        // Returns null for anything that is not a regular file, including directories and missing
        // paths.
        if (!file.isFile()) {
            return null;
        }

        MessageDigest digest = null;
        byte buffer[] = new byte[1024];
        int len;
        try {
            try (FileInputStream in = new FileInputStream(file)) {
                // The digest algorithm name comes from XpJni, and the file is read in 1024-byte
                // chunks fed to the digest.
                digest = MessageDigest.getInstance(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                while ((len = in.read(buffer, 0, 1024)) != -1) {
                    digest.update(buffer, 0, len);
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }

        // Signum 1 makes the bytes read as unsigned. toString(16) drops leading zero nibbles, so a
        // digest whose first byte is 0x0A yields 31 digits and needs one prepend to reach 32.
        BigInteger bigInt = new BigInteger(1, digest.digest());
        StringBuilder hex = new StringBuilder(bigInt.toString(16));
        // Pad to length of 32
        while (hex.length() < 32)
            hex.insert(0, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        return hex.toString().toLowerCase();
    }


    /**
     * Returns false when there is no active network (null capabilities) or on any exception.
     * getActiveNetwork needs API 23.
     */
    public static boolean isVpnConnected(Context context) {
        //API 23
        try {
            final ConnectivityManager cm = context.getSystemService(ConnectivityManager.class);
            final NetworkCapabilities capabilities = cm.getNetworkCapabilities(cm.getActiveNetwork());
            if (capabilities != null) {
                if (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN)) {
                    return true;
                }
            }
        } catch (Exception ignored) {

        }
        return false;
    }

    public static String hashString(String inputString) {
        // Null and empty input both return "" without hashing.
        if (TextUtils.isEmpty(inputString)) {
            return "";
        }
        try {
            // 1.获取一个MessageDigest实例：
            MessageDigest digest = MessageDigest.getInstance(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            // 2.计算散列对象，返回一个字节数组：
            byte[] bHashData = digest.digest(inputString.getBytes(StandardCharsets.UTF_8));// 需要字符串对应的byte[] utf-8
            // 3.存放编码后的结果：
            StringBuilder sb = new StringBuilder(bHashData.length * 2);

            // 4.将byte转为无符号的16进制数
            for (byte b : bHashData) {
                int v = b & 0xFF;
                // Values below 16 give a single hex digit and get the XpJni padding string first.
                // For example, byte 0x0A gives v = 10 and "a", while byte -1 gives v = 255 and
                // "ff".
                if (v < 16) {
                    sb.append(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                }
                sb.append(Integer.toHexString(v));
            }
            return sb.toString();
        } catch (Exception ignore) {
        }
        return "";
    }

    /**
     * Each byte is rendered with an XpJni format string, and the final character of the joined
     * text is then dropped. That trims a trailing separator when the format ends with one. An
     * empty array gives "".
     */
    public static String bytesToString(byte[] macBytes) {
        // 创建一个StringBuilder对象
        StringBuilder sb = new StringBuilder();
        // 遍历字节数组并添加到StringBuilder中
        for (byte b : macBytes) {
            sb.append(String.format(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), b));
        }
        // 如果StringBuilder的长度大于0，则删除最后一个字符
        if (sb.length() > 0) {
            sb.deleteCharAt(sb.length() - 1);
        }
        // 将StringBuilder转换为字符串并返回
        return sb.toString();
    }

    public static String getManufacturer() {
        return Build.MANUFACTURER;
    }

    /**
     * Returns a raw list of Activity objects read through reflection from an XpJni-named class,
     * its static accessor, a map field and a field on each record. An exception stops the walk and
     * returns whatever was collected up to that point.
     */
    public static ArrayList getRunningActivities() {
        ArrayList activities = new ArrayList();
        try {
            Class<?> activityThreadClass = Class.forName(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            Method currentActivityThreadMethod = activityThreadClass.getDeclaredMethod(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), null);
            currentActivityThreadMethod.setAccessible(true);
            Object activityThread = currentActivityThreadMethod.invoke(null, null);
            Field activitiesField = activityThreadClass.getDeclaredField(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            activitiesField.setAccessible(true);
            Map<Object, Object> activities2 = (Map<Object, Object>) activitiesField.get(activityThread);
            for (Map.Entry<Object, Object> entry : activities2.entrySet()) {
                Object record = entry.getValue();
                Field activityField = record.getClass().getDeclaredField(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                activityField.setAccessible(true);
                Activity activity = (Activity) activityField.get(record);
                activities.add(activity);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return activities;
    }

    // Android - Read installed apps on phone
    public static boolean isAppInstalled(final Context context, final String packageName) {
        // A launch intent is the cheapest check. Otherwise activities, services, content providers
        // and broadcast receivers are queried in that order, stopping at the first kind that
        // matches.
        if (context.getPackageManager().getLaunchIntentForPackage(packageName) != null)
            return true;

        final Intent intent = new Intent().setPackage(packageName);
        final List<ResolveInfo> resolveInfo = context.getPackageManager().queryIntentActivities(intent, PackageManager.GET_META_DATA);
        if (resolveInfo.isEmpty())
            resolveInfo.addAll(context.getPackageManager().queryIntentServices(intent, PackageManager.GET_META_DATA));
        if (resolveInfo.isEmpty())
            resolveInfo.addAll(context.getPackageManager().queryIntentContentProviders(intent, PackageManager.GET_META_DATA));
        if (resolveInfo.isEmpty())
            resolveInfo.addAll(context.getPackageManager().queryBroadcastReceivers(intent, PackageManager.GET_META_DATA));

        return !resolveInfo.isEmpty();
    }

    public static String getWifiSsid(final Context context) {
        String ssid = null;
        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            ssid = wifiManager.getConnectionInfo().getSSID();
        } catch (Exception e) {
            e.printStackTrace();
        }

        // A failed or null lookup becomes "" so the string checks below cannot hit a null.
        if (ssid == null) {
            ssid = "";
        }

        // When the name both starts and ends with the XpJni delimiter strings, exactly one
        // character is removed from each end.
        if (ssid.startsWith(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})) && ssid.endsWith(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }

        // A name equal to an XpJni-supplied sentinel is reported as "".
        if (XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}).equals(ssid)) {
            ssid = "";
        }
        return ssid;
    }

    /**
     * Builds six digits from SecureRandom. nextInt(9) yields 0 to 8, so each digit falls in that
     * range, for example "503128".
     */
    public static String generateRandomCode() {
        Random random = new SecureRandom();
        StringBuilder stringBuilder = new StringBuilder();
        for (int i = 0; i < 6; i++) {
            stringBuilder.append(random.nextInt(9));
        }
        return stringBuilder.toString();
    }


    public static String getAppName(Context ctx) {
        String applicationName = "";
        try {
            PackageManager packageManager = ctx.getPackageManager();
            // Any Throwable, including errors, leaves the result as "".
            applicationName = String.valueOf(packageManager.getApplicationLabel(ctx.getApplicationInfo()));
        } catch (Throwable sd) {
        }
        return applicationName;
    }

    /**
     * 获取签名hash值，算法可以使用：MD5，SHA1，SHA256
     */
    public static String getSignatureDigest(Context context, String type) {
        try {
            byte[] signatureBytes;
            // On API 28+ it reads the current signers from signingInfo; on older versions it reads
            // the legacy signatures array. In both cases only the first entry is hashed.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                signatureBytes = packageInfo.signingInfo.getApkContentsSigners()[0].toByteArray();
            } else {
                PackageInfo packageInfo = context.getPackageManager().getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                signatureBytes = packageInfo.signatures[0].toByteArray();
            }

            // The type is passed straight to MessageDigest. An unknown algorithm throws, is caught
            // below, and "" is returned.
            MessageDigest messageDigest = MessageDigest.getInstance(type);
            byte[] digestBytes = messageDigest.digest(signatureBytes);
            StringBuilder hexString = new StringBuilder();
            for (byte digestByte : digestBytes) {
                // Uppercase hex with one-digit values padded by an XpJni string. For example, byte
                // 0x0A gives "A", which gets padded.
                String hex = Integer.toHexString(0xFF & digestByte).toUpperCase();
                if (hex.length() == 1) {
                    hexString.append(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                }
                hexString.append(hex);
            }
            return hexString.toString();
        } catch (Throwable th) {
            th.printStackTrace();
        }
        return "";
    }

    public static int getVersionCode(Context context) {//获取版本号
        try {
            // Uses the int versionCode field and returns 0 on any failure.
            return context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 跳转应用
     */

    public static boolean launchApp(Context context, String packageName) {
        boolean isSuccess;
        try {
            // Returns true only when a launch intent exists and startActivity did not throw.
            Intent intent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            if (intent != null) {
                context.startActivity(intent);
                isSuccess = true;
            } else {
                isSuccess = false;
            }
        } catch (Exception e) {
            isSuccess = false;
        }
        return isSuccess;
    }

    public static void copyToClipboard(Context context, String value) {
        // Null or empty input returns early without touching the clipboard or showing a toast.
        if (value == null || "".equals(value)) {
            return;
        }
        try {
            // 复制信息到系统剪贴板
            ClipboardManager clipboard
                    = (ClipboardManager) context.getSystemService(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            if (clipboard != null) {
                ClipData clip = ClipData.newPlainText(null, value);
                clipboard.setPrimaryClip(clip);
                // 判断是否复制成功
                if (clipboard.hasPrimaryClip()) {
                    // 读取剪贴板中的内容
                    ClipData.Item item = clipboard.getPrimaryClip()
                            .getItemAt(0);
                    item.getText();
                }
            }

            // The toast is shown after the attempt even when no clipboard service was returned.
            ToastUtil.toast(context, "");

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static ActivityInfo getLauncherActivityInfo(BaseActivity mActivity) {
        // The intent action and category come from XpJni. Among the matching activities, the first
        // one belonging to this app's own package is returned, or null if none matches.
        Intent resolveIntent = new Intent(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        resolveIntent.addCategory(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        PackageManager pm = mActivity.getPackageManager();
        List<ResolveInfo> apps = pm.queryIntentActivities(resolveIntent, 0);
        for (ResolveInfo info : apps) {
            if (info.activityInfo.packageName.equals(mActivity.getPackageName())) {

                return info.activityInfo;
            }
        }
        return null;
    }

    /**
     * 获取应用的图标
     *
     * @param context 执行上下文
     */
    public static Drawable getAppIcon(Context context) {
        Drawable appIcon;
        try {
            PackageManager pm = context.getPackageManager();
            appIcon = pm.getApplicationIcon(context.getApplicationInfo());
        } catch (Throwable th) {
            // On failure it returns a ColorDrawable with default color 0, which is fully
            // transparent, so callers never receive null.
            appIcon = new ColorDrawable();
        }
        return appIcon;
    }

    public static Spanned fromHtml(String source) {
        // FROM_HTML_MODE_LEGACY on API 24+ matches how the deprecated single-argument overload
        // parses.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(source, Html.FROM_HTML_MODE_LEGACY);
        } else {
            return Html.fromHtml(source);
        }
    }


}
