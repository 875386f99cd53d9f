/*
 * Reads an update description from a JSON object into shared static fields and works out the save
 * path in the external root directory given by UpdateProvider. It then opens a DownloadDialog that
 * is told whether a complete copy already exists. createInstallIntent builds the intent that hands
 * a downloaded file to the system. The static fields are overwritten on each showUpdateDialog
 * call, so they hold only the latest JSON.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;

import com.galrelia.sdk.utils.fileprovider.UpdateProvider;
import com.welvinix.sdk.XpJni;

import java.io.File;

import org.json.JSONObject;

public abstract class ApkInstallHelper {
    public static int forceLevel;
    public static String updateTitle;
    public static String updateContent;
    public static String downloadUrl;
    public static String targetVersion;
    public static String checksum;
    /**
     * Name of the SharedPreferences file that holds the recorded size of each saved download,
     * keyed by file name.
     */
    public static final String prefsName = XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]);

    /**
     * Returns at once for null JSON. optString gives an empty string for a missing key, so a JSON
     * without a target version shows no dialog.
     */
    public static void showUpdateDialog(Context context, JSONObject json) {
        if (json == null) {
            return;
        }
        updateTitle = json.optString(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]));
        updateContent = json.optString(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]));
        downloadUrl = json.optString(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]));
        targetVersion = json.optString(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]));
        checksum = json.optString(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]));
        // Defaults to 2 when the key is absent or not a number, and is passed unchanged to the
        // dialog.
        forceLevel = json.optInt(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]), 2);
        if (!targetVersion.isEmpty()) {
            DeviceInfo.hasRefer = true;
            // forceUpdate is true only when targetVersion equals this exact string.
            boolean forceUpdate = XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]).equals(targetVersion);
            String title = updateTitle;
            String url = downloadUrl;
            int level = forceLevel;
            String fileName;
            if (!TextUtils.isEmpty(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]))) {
                // Takes the part of the URL after the last separator. If the separator is absent,
                // lastIndexOf returns -1, -1 + 1 = 0, and the whole URL becomes the name.
                fileName = url.substring(url.lastIndexOf(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0])) + 1);
                // An empty or non-plain name is replaced by one built from DeviceInfo.getRefer3. A
                // plain name gets text appended through appendDecoded only when it lacks a given
                // substring.
                if (!TextUtils.isEmpty(fileName) && isPlainFileName(fileName)) {
                    if (!fileName.contains(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]))) {
                        StringBuilder builder = new StringBuilder().append(fileName);
                        fileName = StringBuilderUtil.appendDecoded(new byte[0], new byte[0], builder);
                    }
                } else {
                    String refer3 = DeviceInfo.getRefer3(context);
                    StringBuilder builder = new StringBuilder().append(refer3);
                    fileName = StringBuilderUtil.appendDecoded(new byte[0], new byte[0], builder);
                }
            } else {
                fileName = null;
            }
            File saveFile = new File(UpdateProvider.getExternalRootDir(context), fileName);
            saveFile.toString();
            // an existing file counts as downloaded only if its size matches the recorded one
            boolean isDownloaded = saveFile.exists();
            if (isDownloaded) {
                // The size is read under the file name and defaults to 0. For example, a 5000-byte
                // file with no record compares 0 with 5000 and is treated as not downloaded.
                SharedPreferences prefs = context.getSharedPreferences(prefsName, Context.MODE_PRIVATE);
                long savedSize = prefs.getLong(fileName, 0L);
                if (savedSize != saveFile.length()) {
                    isDownloaded = false;
                }
            }
            DownloadDialog dialog = new DownloadDialog(context, forceUpdate, title, url, isDownloaded, saveFile, level);
            dialog.show();
        }
    }

    /**
     * Rejects "." and "..", and any name that File.getName changes. For example, "a/b.apk" becomes
     * "b.apk", so a name containing a path separator fails.
     */
    private static boolean isPlainFileName(String name) {
        return !".".equals(name) && !"..".equals(name) && name.equals(new File(name).getName());
    }

    /**
     * The intent starts in a new task, which Android requires when the context may not be an
     * activity.
     */
    public static Intent createInstallIntent(Context context, File apkFile) {
        Intent installIntent = new Intent(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]));
        installIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri apkUri;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            apkUri = UpdateProvider.getUriForFile(context, apkFile);
            installIntent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION | Intent.FLAG_GRANT_WRITE_URI_PERMISSION);
        } else {
            apkUri = Uri.fromFile(apkFile);
        }
        installIntent.setDataAndType(apkUri, XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]));
        return installIntent;
    }
}
