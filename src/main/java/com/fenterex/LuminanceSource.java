/*
 * Serves the Y plane of a frame through a crop of left, top, width and height. Rows and the matrix
 * are copied out with a stride of dataWidth. The constructor rejects a crop that runs past the
 * frame's right or bottom edge.
 */
package com.fenterex;

import com.decoder.StringDecoder;

/**
 * The luminance (Y) plane of a planar YUV camera frame, seen through a crop window.
 */
public final class LuminanceSource extends ByteSource {

    private final byte[] yuvData;
    private final int dataWidth;
    private final int left;
    private final int top;

    public LuminanceSource(byte[] yuvData, int dataWidth, int dataHeight, int left, int top, int width, int height) {
        super(width, height);
        if (left + width > dataWidth || top + height > dataHeight) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        this.yuvData = yuvData;
        this.dataWidth = dataWidth;
        this.left = left;
        this.top = top;
    }

    @Override
    public final byte[] getRow(int y, byte[] row) {
        if (y < 0 || y >= getHeight()) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}) + y);
        }
        int width = getWidth();
        // A caller's row array is reused when it is long enough; otherwise a new one is allocated.
        if (row == null || row.length < width) {
            row = new byte[width];
        }
        // Example: with dataWidth 640, top 10, left 20 and y 0, the copy starts at 10 * 640 + 20 =
        // 6420 and takes width bytes.
        System.arraycopy(yuvData, (y + top) * dataWidth + left, row, 0, width);
        return row;
    }

    @Override
    public final byte[] getMatrix() {
        int width = getWidth();
        int height = getHeight();
        // The crop window is the whole frame: its luminance plane is the matrix.
        if (width == dataWidth && top == 0 && left == 0 && yuvData.length == width * height) {
            // Returns the frame array itself, so writes to the matrix change the frame.
            return yuvData;
        }
        byte[] matrix = new byte[width * height];
        int inputOffset = top * dataWidth + left;
        // inputOffset moves down one full frame row per crop row, while the output packs the rows
        // tightly at width.
        for (int y = 0; y < height; y++, inputOffset += dataWidth) {
            System.arraycopy(yuvData, inputOffset, matrix, y * width, width);
        }
        return matrix;
    }
}
