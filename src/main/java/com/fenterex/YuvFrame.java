/*
 * Holds one camera frame of raw YUV bytes with its size, image format and rotation. It converts
 * the frame either to a displayable Bitmap or to a LuminanceSource for decoding. Both toBitmap and
 * rotate read cropRect directly, so setCropRect has to be called first. toBitmap goes through JPEG
 * compression of the cropped area. rotate works only on the luminance plane, turning its bytes so
 * the LuminanceSource sees an upright image.
 */
package com.fenterex;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Matrix;
import android.graphics.Rect;
import android.graphics.YuvImage;

import com.textcodec.StringDecoder;

import java.io.ByteArrayOutputStream;

/**
 * YUV 格式图像数据封装。
 * 支持将 YUV 数据转换为 Bitmap 或 LuminanceSource（灰度图像，用于解码）。
 */
public final class YuvFrame {

    private final byte[] yuvData;
    private final int width;
    private final int height;
    private final int format;
    private final int rotation;
    private Rect cropRect;

    public YuvFrame(byte[] yuvData, int width, int height, int format, int rotation) {
        this.yuvData = yuvData;
        this.width = width;
        this.height = height;
        this.rotation = rotation;
        this.format = format;
        // Only the luminance plane size, width * height, is checked. The exception message is
        // built from the width, the height and the array length.
        if (width * height > yuvData.length) {
            StringBuilder builder = TextAppender.appendDecoded(new byte[]{}, new byte[]{}, new StringBuilder(), width);
            String message = TextAppender.appendDecoded(new byte[]{}, new byte[]{}, builder, height)
                    .append(StringDecoder.decode(new byte[]{}, new byte[]{}))
                    .append(yuvData.length).toString();
            throw new IllegalArgumentException(message);
        }
    }

    /**
     * 将 YUV 数据转换为 Bitmap（JPEG 压缩、2 倍降采样，并按 rotation 旋转）。
     */
    public Bitmap toBitmap() {
        Rect effectiveCropRect = cropRect;
        // 若有旋转，读取时需将裁剪矩形交换宽高
        if (rotation % 180 != 0) {
            // The crop rect is given in rotated coordinates, so for 90 or 270 its x and y are
            // swapped to address the unrotated frame. For example, left 10, top 20, right 110,
            // bottom 220 becomes left 20, top 10, right 220, bottom 110.
            effectiveCropRect = new Rect(cropRect.top, cropRect.left, cropRect.bottom, cropRect.right);
        }
        YuvImage yuvImage = new YuvImage(yuvData, format, width, height, null);
        ByteArrayOutputStream byteArrayOutputStream = new ByteArrayOutputStream();
        yuvImage.compressToJpeg(effectiveCropRect, 90, byteArrayOutputStream);
        byte[] datas = byteArrayOutputStream.toByteArray();
        BitmapFactory.Options options = new BitmapFactory.Options();
        // A sample size of 2 halves each side, so a 640x480 crop decodes to 320x240.
        options.inSampleSize = 2;
        Bitmap ret = BitmapFactory.decodeByteArray(datas, 0, datas.length, options);
        if (rotation != 0) {
            Matrix matrix = new Matrix();
            matrix.postRotate(rotation);
            ret = Bitmap.createBitmap(ret, 0, 0, ret.getWidth(), ret.getHeight(), matrix, false);
        }
        return ret;
    }

    /**
     * 将 YUV 图像转换为灰度 LuminanceSource（用于解码）。
     * 先旋转图像数据以校正方向，再根据裁剪矩形构造灰度源。
     */
    public LuminanceSource rotate() {
        byte[] rotatedData;

        // 按 rotation 顺时针旋转亮度平面（前 width * height 字节）。
        switch (rotation) {
            case 0:
                // 不旋转
                rotatedData = yuvData;
                break;
            // 顺时针旋转 90 度
            case 90: {
                rotatedData = new byte[width * height];
                // 每一列自下而上依次成为新图像的一行
                int k = 0;
                for (int x = 0; x < width; x++) {
                    for (int y = height - 1; y >= 0; y--) {
                        // For example, with width 4 and height 2, column 0 is read at y=1 and then
                        // y=0, giving old indices 4 and 0 as the first row of an image 2 wide and
                        // 4 tall.
                        rotatedData[k++] = yuvData[x + y * width];
                    }
                }
                break;
            }
            // 旋转 180 度
            case 180: {
                rotatedData = new byte[width * height];
                // 以相反的顺序填充字节数组。
                int idx = rotatedData.length - 1;
                for (int x = 0; x < rotatedData.length; x++) {
                    // Reversing the whole plane moves pixel (x, y) to (width-1-x, height-1-y),
                    // which is a 180 degree turn.
                    rotatedData[idx--] = yuvData[x];
                }
                break;
            }
            // 顺时针旋转 270 度
            case 270: {
                rotatedData = new byte[width * height];
                // 与 90 度相同的读取顺序，从数组末尾向前写入
                int k = rotatedData.length - 1;
                for (int x = 0; x < width; x++) {
                    for (int y = height - 1; y >= 0; y--) {
                        int offset = x + y * width;
                        rotatedData[k--] = yuvData[offset];
                    }
                }
                break;
            }
            default:
                // Any other rotation value keeps the original bytes and is later treated with
                // unswapped dimensions.
                rotatedData = yuvData;
                break;
        }
        // After a 90 or 270 turn the plane is height wide and width tall, so the dimensions swap.
        // The crop rect is applied unchanged, in rotated coordinates.
        if (rotation % 180 != 0) {
            return new LuminanceSource(rotatedData, height, width, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
        } else {
            return new LuminanceSource(rotatedData, width, height, cropRect.left, cropRect.top, cropRect.width(), cropRect.height());
        }
    }

    public void setCropRect(Rect cropRect) {
        this.cropRect = cropRect;
    }
}
