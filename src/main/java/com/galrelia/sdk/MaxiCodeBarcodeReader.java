package com.galrelia.sdk;

import com.google.zxing.maxicode.MaxiCodeReader;

import java.util.EnumMap;

/**
 * Reads a MaxiCode (a pure, unrotated symbol) with zxing core's MaxiCode reader. The text decoder here
 * (TextDecoder) has its character tables blanked, so it can read no message.
 */
public final class MaxiCodeBarcodeReader implements CodeReader {

    @Override
    public final CodeResult decode(ImageBinarizer image, EnumMap hints) throws NotFoundException2, StacklessException, NoTraceException {
        return ZxingAdapter.decode(new MaxiCodeReader(), image, hints);
    }

    @Override
    public final void reset() {
    }
}
