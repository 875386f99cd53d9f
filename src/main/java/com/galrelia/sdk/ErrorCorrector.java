/*
 * Runs Reed-Solomon correction over a run of codewords in a byte array and writes the corrected
 * data codewords back in place. It works on either all of the codewords or one interleaved half of
 * them.
 */
package com.galrelia.sdk;

public final class ErrorCorrector {
    public final ReedSolomonDecoder decoder = new ReedSolomonDecoder(GaloisField2.SECONDARY_FIELD);

    // mode 0 corrects all codewords, modes 1 and 2 only every second one starting at index mode - 1
    public final void decode(byte[] data, int start, int dataCodewords, int ecCodewords, int mode) throws NoTraceException {
        // Example: 10 data and 8 ec codewords in mode 2 give 9 slots, filled from the odd indices
        // 1, 3, …, 17 and corrected with 4 ec codewords.
        int size = (dataCodewords + ecCodewords) / (mode == 0 ? 1 : 2);
        int[] bytes = new int[size];
        for (int i = 0; i < dataCodewords + ecCodewords; i++) {
            if (mode == 0 || i % 2 == mode - 1) {
                bytes[i / (mode == 0 ? 1 : 2)] = data[i + start] & 255;
            }
        }
        try {
            this.decoder.decode(bytes, ecCodewords / (mode == 0 ? 1 : 2));
            // Only data positions are written back; the ec bytes in the array stay as read.
            for (int i = 0; i < dataCodewords; i++) {
                if (mode == 0 || i % 2 == mode - 1) {
                    data[i + start] = (byte) bytes[i / (mode == 0 ? 1 : 2)];
                }
            }
        } catch (SdkException2 e) {
            throw NoTraceException.getInstance();
        }
    }
}
