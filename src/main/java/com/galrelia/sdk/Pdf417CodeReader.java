package com.galrelia.sdk;

import com.google.zxing.pdf417.PDF417Reader;

import java.util.EnumMap;

/**
 * Reads a PDF417 code with zxing core's PDF417 reader. The detector here (PatternFinder) has its start and stop
 * patterns blanked, so it can find no symbol.
 */
public final class Pdf417CodeReader implements CodeReader {

    @Override
    public final CodeResult decode(ImageBinarizer image, EnumMap hints) throws NotFoundException2, StacklessException, NoTraceException {
        return ZxingAdapter.decode(new PDF417Reader(), image, hints);
    }

    @Override
    public final void reset() {
    }
}
