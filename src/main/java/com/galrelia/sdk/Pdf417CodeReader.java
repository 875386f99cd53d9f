package com.galrelia.sdk;

import java.util.EnumMap;

/**
 * Placeholder: only what MultiFormatReader needs until the PDF417 reader is written (a later issue).
 * Until then it finds no PDF417 in any image.
 */
public final class Pdf417CodeReader implements CodeReader {

    @Override
    public final CodeResult decode(ImageBinarizer image, EnumMap hints) throws NotFoundException2 {
        throw NotFoundException2.INSTANCE;
    }

    @Override
    public final void reset() {
    }
}
