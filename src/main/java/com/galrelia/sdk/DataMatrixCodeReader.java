package com.galrelia.sdk;

import java.util.EnumMap;

/**
 * Placeholder: only what MultiFormatReader needs until the Data Matrix reader is written (a later issue).
 * Until then it finds no Data Matrix in any image.
 */
public final class DataMatrixCodeReader implements CodeReader {

    @Override
    public final CodeResult decode(ImageBinarizer image, EnumMap hints) throws NotFoundException2 {
        throw NotFoundException2.INSTANCE;
    }

    @Override
    public final void reset() {
    }
}
