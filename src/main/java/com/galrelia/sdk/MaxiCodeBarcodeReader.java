package com.galrelia.sdk;

import java.util.EnumMap;

/**
 * Placeholder: only what MultiFormatReader needs until the MaxiCode reader is written (a later issue).
 * Until then it finds no MaxiCode in any image.
 */
public final class MaxiCodeBarcodeReader implements CodeReader {

    @Override
    public final CodeResult decode(ImageBinarizer image, EnumMap hints) throws NotFoundException2 {
        throw NotFoundException2.INSTANCE;
    }

    @Override
    public final void reset() {
    }
}
