package com.fenterex;

import com.google.zxing.aztec.AztecReader;

/**
 * ReaderChain's Aztec reader; the work is zxing's Aztec reader.
 */
public final class DefaultReaderC extends ZxingBridge.HandedOnReader {

    public DefaultReaderC() {
        super(new AztecReader(), BarcodeFormat.AZTEC);
    }
}
