/*
 * Holds one camera preview frame and turns it into decoder input or a bitmap. createSource rotates
 * the luminance plane by the camera angle and wraps it in a ByteRegion limited to cropRect;
 * getBitmap encodes the whole frame to JPEG, decodes it, rotates it and crops it. setCropRect must
 * be called before either, since both read cropRect in rotated coordinates.
 */
package com.galrelia.sdk;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import java.io.ByteArrayOutputStream;

/**
 * 一帧相机预览数据（YUV），按相机角度转正后裁出取景框内的亮度图
 */
public final class YuvFrame {
    public final byte[] data;
    public final int width;
    public final int height;
    public final int format;
    public final int rotation;
    public Rect cropRect;

    public YuvFrame(byte[] data, int width, int height, int format, int rotation) {
        this.data = data;
        this.width = width;
        this.height = height;
        this.format = format;
        this.rotation = rotation;
        // The luminance plane fills the first width*height bytes, so shorter data is refused: a
        // 640x480 frame needs at least 307200 bytes.
        if (width * height > data.length) {
            throw new IllegalArgumentException();
        }
    }

    public final void setCropRect(Rect cropRect) {
        this.cropRect = cropRect;
    }

    public final boolean isRotated() {
        // True at 90 and 270, where width and height trade places.
        return rotation % 180 != 0;
    }

    public final ByteRegion createSource() {
        byte[] luminance = rotate();
        // After a quarter turn a row is as long as the old height: a 640x480 frame at 90 becomes
        // 480 wide and 640 tall.
        int stride = isRotated() ? height : width;
        int rows = isRotated() ? width : height;
        return new ByteRegion(luminance, stride, rows, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
    }

    /** The luminance plane turned by the camera's rotation, clockwise. */
    private byte[] rotate() {
        if (rotation == 0) {
            // No copy at 0; the region then reads the camera buffer itself.
            return data;
        }
        // Only the luminance plane is copied; chroma bytes past width*height are left out.
        byte[] out = new byte[width * height];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                int to;
                if (rotation == 90) {
                    // Clockwise 90: source (x, y) lands at row x, column height-1-y; in a 4x3
                    // frame, (0, 0) goes to index 2, the top-right corner.
                    to = x * height + (height - 1 - y);
                } else if (rotation == 180) {
                    to = (height - 1 - y) * width + (width - 1 - x);
                } else {
                    // Any rotation other than 0, 90 or 180 is handled as 270.
                    to = (width - 1 - x) * height + y;
                }
                out[to] = data[y * width + x];
            }
        }
        return out;
    }

    public final Bitmap getBitmap() {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // JPEG quality 90; the whole frame is encoded, not only the crop.
        new YuvImage(data, format, width, height, null).compressToJpeg(new Rect(0, 0, width, height), 90, out);
        byte[] jpeg = out.toByteArray();
        Bitmap frame = BitmapFactory.decodeByteArray(jpeg, 0, jpeg.length);
        Matrix matrix = new Matrix();
        matrix.postRotate(rotation);
        Bitmap turned = Bitmap.createBitmap(frame, 0, 0, frame.getWidth(), frame.getHeight(), matrix, false);
        // The crop is taken in the rotated bitmap's coordinates and must lie inside it, or
        // createBitmap throws.
        return Bitmap.createBitmap(turned, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
    }
}
