/*
 * Writes the given Properties to a named file in the app's files directory, replacing or
 * appending; try-with-resources closes the stream, and IOException goes to the caller.
 */
package com.galrelia.sdk;

import android.content.Context;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.util.Properties;

/**
 * 把待上报的记录写成应用私有目录下的 properties 文件（CrashHandler.sendCrashReports 读取并上报）
 */
public abstract class PropertiesStore {

    public static void storeProperties(Context context, String name, Properties properties, boolean append) throws IOException {
        // With append, each call adds another block with its own date comment, and on loading a
        // later duplicate key wins.
        try (OutputStream out = new FileOutputStream(new File(context.getFilesDir(), name), append)) {
            properties.store(out, null);
        }
    }
}
