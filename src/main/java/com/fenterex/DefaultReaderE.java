package com.fenterex;

import com.google.zxing.maxicode.MaxiCodeReader;

/**
 * ReaderChain's MaxiCode reader; the work is zxing's MaxiCode reader, which reads a MaxiCode that fills the image.
 */
public final class DefaultReaderE extends ZxingBridge.HandedOnReader {

    public DefaultReaderE() {
        super(new MaxiCodeReader(), BarcodeFormat.MAXICODE);
    }
}
