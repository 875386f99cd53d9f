/*
 * Saves the bitmap captured by a ViewScreenshotTask as a PNG in the shared image collection
 * through MediaStore. It inserts a row of values, opens an output stream to the new item and
 * compresses the bitmap into it.
 */
package com.galrelia.sdk;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.MediaStore;

import com.welvinix.sdk.XpJni;

import java.io.OutputStream;

/**
 * 把截图存入相册（在 IO 线程运行）。
 */
public final class BitmapSaver implements Runnable {
    public final ViewScreenshotTask task;
    public final Bitmap bitmap;

    public BitmapSaver(ViewScreenshotTask task, Bitmap bitmap) {
        this.task = task;
        this.bitmap = bitmap;
    }

    @Override
    public final void run() {
        Context context = task.context;
        ContentValues values = new ContentValues();
        // The name starts with the current time in milliseconds followed by the app name, so saves
        // made in different milliseconds get different names.
        values.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), System.currentTimeMillis() + DeviceInfo3.getAppName(context));
        values.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        try {
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            // insert can return null; in that case nothing is written.
            if (uri == null) {
                return;
            }
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                if (out != null) {
                    // PNG is lossless, so the quality value of 100 has no effect on the output.
                    bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
                }
            }
        } catch (Exception e) {
            // Failures are only printed and are not rethrown, so the task that started the save is
            // not told that it failed.
            e.printStackTrace();
        }
    }
}
