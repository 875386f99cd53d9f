/*
 * Finds and reads a compressed history of DeviceInfo2 records. getStorageDir chooses app-private
 * storage or the external storage root, getDirectoryPath adds a subdirectory and creates it, and
 * getHistoryFile adds the file name. readHistory joins the file's lines and unpacks them with
 * ZipString.zipString2Json into a JSON array of strings. It converts each string with
 * ReflectJsonConverter. It returns null when there is no file or no readable content, an empty
 * list when unpacking fails, and whatever records were parsed before a JSON error.
 */
package com.fenterex;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;

import androidx.annotation.Nullable;

import com.fenterex.lib.utils.ZipString;
import com.decoder.StringDecoder;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileReader;
import java.util.ArrayList;

import org.json.JSONArray;

public final class HistoryStore {
    private static final String DIR_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String FILE_NAME = StringDecoder.decode(new byte[]{}, new byte[]{});


    @Nullable
    public static File getStorageDir(Context context) {
        // App-private storage is used when the app both targets and runs on Android Q or later, or
        // when the permission named by the decoded string is not granted to this process;
        // otherwise the external storage root is used.
        if ((context.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.Q && Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q)
                || context.checkPermission(StringDecoder.decode(new byte[]{}, new byte[]{}), android.os.Process.myPid(), android.os.Process.myUid()) != PackageManager.PERMISSION_GRANTED) {
            return context.getFilesDir();
        } else {
            File directory = Environment.getExternalStorageDirectory();
            // Null when the external root is not a directory and cannot be created.
            if (!directory.isDirectory() && !directory.mkdirs()) {
                directory = null;
            }

            return directory;
        }
    }

    @Nullable
    public static File getHistoryFile(Context context) {
        try {
            // Any exception while building the path, including the directory setup in
            // getDirectoryPath, yields null instead of propagating.
            return new File(getDirectoryPath(context), FILE_NAME);
        } catch (Exception e) {
            return null;
        }
    }

    @Nullable
    public static ArrayList<DeviceInfo2> readHistory(Context context) {
        File historyFile = getHistoryFile(context);
        if (historyFile == null) {
            return null;
        } else {
            StringBuilder builder = new StringBuilder();

            try {
                BufferedReader reader = new BufferedReader(new FileReader(historyFile));

                try {
                    String line;
                    // readLine drops line breaks, so a multi-line file reaches the unpacker as one
                    // continuous string.
                    while ((line = reader.readLine()) != null) {
                        builder.append(line);
                    }
                } catch (Throwable t) {
                    try {
                        reader.close();
                    } catch (Throwable ignored) {
                    }

                    // Rethrown after closing so the outer catch handles it; builder keeps whatever
                    // was read before the failure.
                    throw t;
                }

                reader.close();
            } catch (Exception e) {
                // An unreadable file is treated like an empty one
            }

            // Null here means a missing, empty or unreadable file, which differs from the empty
            // list returned when unpacking fails.
            if (builder.length() == 0) {
                return null;
            }

            ArrayList<DeviceInfo2> deviceInfos = new ArrayList();

            try {
                String json = ZipString.zipString2Json(builder.toString());
                ArrayList<DeviceInfo2> deviceInfos2 = new ArrayList();

                // A failure on element i leaves elements 0 to i-1 in the list, so a partly bad
                // array gives a partial result.
                try {
                    JSONArray array = new JSONArray(json);

                    for (int i = 0; i < array.length(); ++i) {
                        DeviceInfo2 deviceInfo = (DeviceInfo2) ReflectJsonConverter.fromJson(DeviceInfo2.class, array.getString(i));
                        deviceInfos2.add(deviceInfo);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                deviceInfos = deviceInfos2;
            } catch (Exception e) {
                // Keep the empty list when the content cannot be unpacked
            }

            return deviceInfos;
        }
    }

    public static String getDirectoryPath(Context context) {
        // A null storage directory leaves only the relative DIR_NAME path. The mkdirs result is
        // not checked, and the trailing separator lets callers append a file name directly.
        File dir = new File(getStorageDir(context), DIR_NAME);
        if (!dir.exists()) {
            dir.mkdirs();
        }

        return dir.getPath() + File.separator;
    }
}
