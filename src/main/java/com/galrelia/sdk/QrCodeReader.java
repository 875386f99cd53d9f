package com.galrelia.sdk;

import java.util.EnumMap;

/**
 * Placeholder: only what MultiFormatReader needs until the QR code reader is written (a later issue).
 * Until then it finds no QR code in any image.
 */
public final class QrCodeReader implements CodeReader {

    @Override
    public final CodeResult decode(ImageBinarizer image, EnumMap hints) throws NotFoundException2 {
        throw NotFoundException2.INSTANCE;
    }

    @Override
    public final void reset() {
    }
}
