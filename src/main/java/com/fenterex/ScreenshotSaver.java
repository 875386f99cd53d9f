/*
 * Draws the view onto a same-size ARGB_8888 bitmap, inserts a MediaStore image row, then writes
 * the bitmap as a PNG to that row's output stream. A failing step returns false instead of
 * throwing.
 */
package com.fenterex;

import android.content.ContentValues;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.provider.MediaStore;
import android.view.View;

import com.decoder.StringDecoder;

import java.io.OutputStream;

/**
 * Saves what a view shows as a picture in the gallery; false when it can't.
 */
public final class ScreenshotSaver {

    public static boolean save(Context context, View view) {
        // A zero width or height means the view has no size yet, and createBitmap would reject it.
        if (view == null || view.getWidth() == 0 || view.getHeight() == 0) {
            return false;
        }
        Bitmap bitmap = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(bitmap));
        ContentValues values = new ContentValues();
        // The value joins the current time in milliseconds and the app name with no separator, so
        // two saves in the same millisecond get the same value.
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), System.currentTimeMillis() + DeviceUtils.getAppName(context));
        values.put(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        try {
            Uri uri = context.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
            if (uri == null) {
                return false;
            }
            try (OutputStream out = context.getContentResolver().openOutputStream(uri)) {
                return out != null && bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
            }
        } catch (Exception e) {
            return false;
        }
    }
}
