package com.galrelia.sdk;

import com.google.zxing.common.reedsolomon.GenericGF;
import com.google.zxing.common.reedsolomon.ReedSolomonException;

/**
 * Corrects the errors in a block of codewords over one of the {@link GaloisField2} fields; the correction itself
 * is zxing's Reed-Solomon decoder over the same field.
 */
public final class ReedSolomonDecoder {
    public final com.google.zxing.common.reedsolomon.ReedSolomonDecoder decoder;

    public ReedSolomonDecoder(GaloisField2 field) {
        this.decoder = new com.google.zxing.common.reedsolomon.ReedSolomonDecoder(
                new GenericGF(field.primitive, field.size, field.generatorBase));
    }

    // Corrects received (data then twoS error correction codewords) in place
    public final void decode(int[] received, int twoS) throws SdkException2 {
        try {
            this.decoder.decode(received, twoS);
        } catch (ReedSolomonException e) {
            throw new SdkException2(e.getMessage());
        }
    }
}
