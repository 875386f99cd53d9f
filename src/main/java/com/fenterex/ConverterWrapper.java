package com.fenterex;

public final class ConverterWrapper extends AccountParser {

    public ConverterWrapper(ReaderChain readerChain) {
        super(readerChain);
    }

    @Override
    protected final BinaryBitmap createConverter(LuminanceSource source) {
        return new BinaryBitmap(new AdaptiveBinarizer(new InvertedByteSource(source)));
    }
}
