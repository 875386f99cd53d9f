/*
 * Holds one block of a QR code: code is its count of data codewords, and data holds those data
 * codewords followed by its error-correction codewords. getDataBlocks undoes the symbol's
 * interleaving. It sizes every block from the version's BlockSpec, then deals the raw codewords
 * round-robin across the blocks.
 */
package com.galrelia.sdk;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

public final class EncodedPayload {

    public final int code;
    public final byte[] data;

    public EncodedPayload(int code, byte[] data) {
        this.code = code;
        this.data = data;
    }

    // Splits a QR code's interleaved codewords into its blocks: code data codewords, then the block's EC codewords
    public static EncodedPayload[] getDataBlocks(byte[] rawCodewords, QrVersion version, ErrorCorrectionLevel level) {
        BlockSpec blocks = version.getECBlocksForLevel(level);
        int totalBlocks = 0;
        for (Point term : blocks.terms) {
            totalBlocks += term.x;
        }
        EncodedPayload[] result = new EncodedPayload[totalBlocks];
        int numResultBlocks = 0;
        for (Point term : blocks.terms) {
            for (int i = 0; i < term.x; i++) {
                // Each term adds term.x blocks of term.y data codewords plus blocks.degree EC
                // codewords; for example, terms (2,15) and (2,16) with degree 22 give two 37-byte
                // and two 38-byte arrays.
                result[numResultBlocks++] = new EncodedPayload(term.y, new byte[blocks.degree + term.y]);
            }
        }
        // the later blocks may hold one data codeword more than the first ones
        int shorterBlocksTotalCodewords = result[0].data.length;
        int longerBlocksStartAt = result.length - 1;
        // Scans back from the last block to the last one that has the first block's length; the
        // index after it is where the longer blocks start, or result.length when all blocks are
        // the same size (2 in the example).
        while (longerBlocksStartAt >= 0 && result[longerBlocksStartAt].data.length != shorterBlocksTotalCodewords) {
            longerBlocksStartAt--;
        }
        longerBlocksStartAt++;
        int shorterBlocksNumDataCodewords = shorterBlocksTotalCodewords - blocks.degree;
        int offset = 0;
        // Data codewords come first, one per block in each round; in the example, 15 rounds over 4
        // blocks take 60 bytes.
        for (int i = 0; i < shorterBlocksNumDataCodewords; i++) {
            for (int j = 0; j < numResultBlocks; j++) {
                result[j].data[i] = rawCodewords[offset++];
            }
        }
        // Only the longer blocks get the extra data codeword, at index 15 in the example.
        for (int j = longerBlocksStartAt; j < numResultBlocks; j++) {
            result[j].data[shorterBlocksNumDataCodewords] = rawCodewords[offset++];
        }
        for (int i = shorterBlocksNumDataCodewords; i < result[0].data.length; i++) {
            for (int j = 0; j < numResultBlocks; j++) {
                // EC codewords follow, again round-robin; longer blocks store them one slot
                // further along because their data part is one codeword longer.
                result[j].data[j < longerBlocksStartAt ? i : i + 1] = rawCodewords[offset++];
            }
        }
        return result;
    }
}
