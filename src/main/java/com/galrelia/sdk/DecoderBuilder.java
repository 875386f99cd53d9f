package com.galrelia.sdk;

/**
 * Placeholder: only what BarcodeReader2 needs until the Aztec decoder is written (a later issue).
 * Until then every detected symbol is a format error.
 */
public final class DecoderBuilder {

    public final ScanData build(SlotConfig detected) throws StacklessException {
        throw StacklessException.create();
    }
}
