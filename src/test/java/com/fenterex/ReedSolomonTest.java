/*
 * Unit tests of the Reed-Solomon code. encodeQr builds a codeword over the 256-element field, and
 * two tests corrupt it and check that the decoder either restores it or throws SdkException2. A
 * modulus-929 test builds a codeword as a multiple of the generator and checks that the second
 * decoder repairs three errors and reports the count.
 */
package com.fenterex;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.fail;

import org.junit.Test;

public class ReedSolomonTest {

    private static int[] encodeQr(int dataLength, int ecLength) {
        int[] codewords = new int[dataLength + ecLength];
        for (int i = 0; i < dataLength; i++) {
            // The data bytes are deterministic, and the mask keeps each one in 0..255. For
            // example, i = 7 gives 270 & 0xff = 14.
            codewords[i] = (i * 37 + 11) & 0xff;
        }
        // The encoder fills the last ecLength slots with check codewords computed from the first
        // dataLength.
        new ReedSolomonEncoder(GaloisField2.FIELD_256_ZERO_BASE).encode(ecLength, codewords);
        return codewords;
    }

    @Test
    public void qrFieldDecoderCorrectsUpToHalfTheEcCodewords() throws Exception {
        int[] sent = encodeQr(20, 10);
        int[] received = sent.clone();
        // Five corrupted codewords: the most that 10 check codewords can correct (10 / 2).
        received[0] ^= 0xff;
        received[7] ^= 0x01;
        received[13] ^= 0x5a;
        received[21] ^= 0x80;
        received[29] ^= 0x33;
        new ReedSolomonDecoder(GaloisField2.FIELD_256_ZERO_BASE).decode(10, received);
        assertArrayEquals(sent, received);
    }

    @Test
    public void qrFieldDecoderRefusesTooManyErrors() {
        int[] received = encodeQr(20, 10);
        // i takes 0, 2, ..., 10, giving six errors, one over the limit of five. Each is a nonzero
        // xor; for example, i = 4 flips by 0x55.
        for (int i = 0; i < 12; i += 2) {
            received[i] ^= 0x11 * (i + 1);
        }
        try {
            new ReedSolomonDecoder(GaloisField2.FIELD_256_ZERO_BASE).decode(10, received);
            fail();
        } catch (SdkException2 expected) {
        }
    }

    @Test
    public void modulus929DecoderCorrectsErrors() throws Exception {
        // A codeword is a multiple of the generator (x - 3)(x - 3^2)...(x - 3^8): it vanishes at 3^1..3^8.
        GaloisField field = GaloisField.ZERO_FIELD;
        GfPoly codeword = new GfPoly(field, new int[]{5, 900, 17, 0, 42, 3});
        for (int i = 1; i <= 8; i++) {
            codeword = codeword.multiply(new GfPoly(field, new int[]{1, field.subtract(0, field.exp(i))}));
        }
        int[] sent = new int[codeword.getDegree() + 1];
        for (int i = 0; i < sent.length; i++) {
            // The coefficients are copied highest degree first, so sent[0] is the leading
            // coefficient.
            sent[i] = codeword.getCoefficient(sent.length - 1 - i);
        }
        int[] received = sent.clone();
        // Three errors, within the 8 / 2 = 4 this decoder can correct.
        received[1] = (received[1] + 100) % 929;
        // Adding 928 modulo 929 is the same as subtracting 1.
        received[6] = (received[6] + 928) % 929;
        received[12] = 0;
        int corrected = new ReedSolomonDecoder2().decode(8, received, new int[0]);
        assertArrayEquals(sent, received);
        // The returned count is the number of codewords the decoder changed.
        assertEquals(3, corrected);
    }
}
