/*
 * Builds an ImageBinarizer for a source image, wrapping it first in InvertedImage and then in a
 * fresh BinarizerContext.
 */
package com.galrelia.sdk;

/**
 * 用于创建 {@link ImageBinarizer}
 */
public final class BinarizerFactory extends ListenerRegistry {
    public BinarizerFactory(MultiFormatReader msr) {
        super(msr);
    }

    @Override
    public final ImageBinarizer wrap(AbstractImage src) {
        return new ImageBinarizer(new BinarizerContext(new InvertedImage(src)));
    }
}
