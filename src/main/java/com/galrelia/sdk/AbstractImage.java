/*
 * Abstract grayscale image of width by height one-byte samples. It can be read whole through
 * getMatrix or one row at a time through getRow. toString builds a text dump from the rows, and
 * subclasses may override the rotation and inversion hooks.
 */
package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

public abstract class AbstractImage {
    public final int width;
    public final int height;

    public abstract byte[] getMatrix();

    public abstract byte[] getRow(int y, byte[] row);

    public AbstractImage(int width, int height) {
        this.width = width;
        this.height = height;
    }

    @Override
    public final String toString() {
        // The one row buffer is handed back to getRow on each pass, which may fill it or return a
        // different array.
        byte[] row = new byte[this.width];
        StringBuilder result = new StringBuilder(this.height * (this.width + 1));
        for (int y = 0; y < this.height; y++) {
            row = getRow(y, row);
            for (int x = 0; x < this.width; x++) {
                int pixel = row[x] & 0xff;
                // Samples are read unsigned and bucketed by quarters of 0..255, so 30 prints '#',
                // 100 prints '+', 150 prints '.' and 200 prints a space.
                result.append(pixel < 64 ? '#' : pixel < 128 ? '+' : pixel < 192 ? '.' : ' ');
            }
            result.append('\n');
        }
        return result.toString();
    }

    public boolean isRotated() {
        return false;
    }

    public AbstractImage invert() {
        // Subclasses that do not override this fail any invert call.
        throw new UnsupportedOperationException(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }
}
