/*
 * Saves a Properties set to a new private app file whose name begins with the current time in
 * milliseconds, so each save writes a separate file. Nothing is written unless one specific
 * property is present and non-empty, and every failure is swallowed, so callers get no signal of
 * success.
 */
package com.fenterex;

import android.content.Context;

import com.strings.StringDecoder;

import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.util.Properties;

public final class PropertiesFileWriter {
    public static void saveProperties(Context context, Properties properties) {
        String property = properties.getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (property != null && property.length() > 0) {
            try {
                writeWithRetry(context, System.currentTimeMillis() + StringDecoder.decode(new byte[]{}, new byte[]{}), properties, true);
            } catch (Exception unused) {
            }
        }
    }

    private static void writeWithRetry(Context context, String str, Properties properties, boolean z) {
        try {
            // MODE_PRIVATE creates the file, or replaces an existing one, readable only by this
            // app.
            FileOutputStream openFileOutput = context.openFileOutput(str, Context.MODE_PRIVATE);
            try {
                properties.store(openFileOutput, StringDecoder.decode(new byte[]{}, new byte[]{}));
                openFileOutput.flush();
            } finally {
                if (openFileOutput != null) {
                    try {
                        openFileOutput.close();
                    } catch (Throwable unused) {
                    }
                }
            }
        } catch (FileNotFoundException unused2) {
            // Retry once when the file could not be opened
            if (z) {
                // Passing false stops the recursion, so a second FileNotFoundException ends the
                // attempt silently.
                writeWithRetry(context, str, properties, false);
            }
        } catch (Exception unused3) {
        }
    }
}
