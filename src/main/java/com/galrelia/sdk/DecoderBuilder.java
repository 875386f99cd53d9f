/*
 * Decodes a detected Aztec symbol with zxing core's Aztec decoder, and returns the text, raw
 * bytes, byte segments and error-correction level as ScanData.
 */
package com.galrelia.sdk;

import com.google.zxing.FormatException;
import com.google.zxing.aztec.AztecDetectorResult;
import com.google.zxing.common.DecoderResult;

import java.util.ArrayList;

/**
 * Reads the data of a detected Aztec code: error correction and the text are zxing core's Aztec decoder.
 */
public final class DecoderBuilder {

    public final ScanData build(SlotConfig detected) throws StacklessException {
        DecoderResult decoded;
        try {
            // SlotConfig fields map onto zxing's detector result in the order BitStreamParser
            // fills them: header as bits, points, enabled as the compact flag, offset as the
            // data-block count and length as the layer count.
            decoded = new com.google.zxing.aztec.decoder.Decoder().decode(new AztecDetectorResult(
                    ZxingAdapter.toZxing(detected.header), ZxingAdapter.toZxing(detected.points),
                    detected.enabled, detected.offset, detected.length));
        } catch (FormatException e) {
            throw StacklessException.create();
        }
        // Byte segments are copied into a new list when present; otherwise null is passed on.
        return new ScanData(decoded.getText(), decoded.getRawBytes(),
                decoded.getByteSegments() == null ? null : new ArrayList(decoded.getByteSegments()), decoded.getECLevel());
    }
}
