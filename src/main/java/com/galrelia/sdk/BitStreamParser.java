package com.galrelia.sdk;

/**
 * Placeholder: only what BarcodeReader2 needs until the Aztec detector is written (a later issue).
 * Until then it finds no Aztec code in any matrix.
 */
public final class BitStreamParser {
    public final BitMatrix image;

    public BitStreamParser(BitMatrix image) {
        this.image = image;
    }

    public final SlotConfig parse(boolean mirrored) throws NotFoundException2 {
        throw NotFoundException2.INSTANCE;
    }
}
