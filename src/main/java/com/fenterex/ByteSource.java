package com.fenterex;

import com.decoder.StringDecoder;

/**
 * A grey-scale image of width x height luminance bytes (0 = black, 255 = white), read by the binarizers.
 */
public abstract class ByteSource {

    private final int width;
    private final int height;

    protected ByteSource(int width, int height) {
        this.width = width;
        this.height = height;
    }

    /**
     * @param y   the row to read, 0 &lt;= y &lt; getHeight()
     * @param row an array to reuse if it holds at least getWidth() bytes, may be null
     * @return the luminances of row y in the first getWidth() bytes
     */
    public abstract byte[] getRow(int y, byte[] row);

    /**
     * @return all luminances, row after row (width * height bytes)
     */
    public abstract byte[] getMatrix();

    public final int getWidth() {
        return this.width;
    }

    public final int getHeight() {
        return this.height;
    }

    /**
     * @return whether {@link #copy()} can turn this image a quarter turn counter-clockwise
     */
    public boolean isCopySupported() {
        return false;
    }

    /**
     * @return the image turned a quarter turn counter-clockwise
     */
    public ByteSource copy() {
        throw new UnsupportedOperationException(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
}
