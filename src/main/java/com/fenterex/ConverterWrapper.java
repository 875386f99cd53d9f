/*
 * Gives AccountParser a binarized bitmap by wrapping the luminance source in InvertedByteSource,
 * then AdaptiveBinarizer, then ByteStreamWrapper.
 */
package com.fenterex;

public final class ConverterWrapper extends AccountParser {

    public ConverterWrapper(ReaderChain readerChain) {
        super(readerChain);
    }

    @Override
    protected final ByteStreamWrapper createBinaryBitmap(LuminanceSource source) {
        return new ByteStreamWrapper(new AdaptiveBinarizer(new InvertedByteSource(source)));
    }
}
