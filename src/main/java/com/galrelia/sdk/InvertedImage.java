/*
 * Image view that returns the negative of another AbstractImage, mapping each sample v to 255 - v,
 * so 0 becomes 255 and 200 becomes 55. Size and rotation come from the wrapped image.
 */
package com.galrelia.sdk;

public final class InvertedImage extends AbstractImage {
    public final AbstractImage delegate;

    public InvertedImage(AbstractImage abstractImage) {
        super(abstractImage.width, abstractImage.height);
        this.delegate = abstractImage;
    }

    @Override
    public final boolean isRotated() {
        return this.delegate.isRotated();
    }

    @Override
    public final byte[] getMatrix() {
        byte[] matrix = this.delegate.getMatrix();
        int length = this.width * this.height;
        byte[] result = new byte[length];
        // Writes into a new array, leaving the delegate's matrix unchanged.
        for (int i = 0; i < length; i++) {
            result[i] = (byte) (255 - (matrix[i] & 255));
        }
        return result;
    }

    @Override
    public final byte[] getRow(int y, byte[] row) {
        byte[] source = this.delegate.getRow(y, row);
        int width = this.width;
        for (int x = 0; x < width; x++) {
            // Inverts in place inside the array the delegate returned, which may be the caller's
            // buffer.
            source[x] = (byte) (255 - (source[x] & 255));
        }
        return source;
    }

    @Override
    public final AbstractImage invert() {
        // Wraps the delegate's own invert result, so a delegate without invert makes this call
        // throw as well.
        return new InvertedImage(this.delegate.invert());
    }
}
