package com.fenterex;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

/**
 * One error correction block of a QR code: its data codewords followed by its error correction codewords. The
 * symbol interleaves its blocks; the block sizes per version and level are zxing's table.
 */
final class DataBlock {

    private final int numDataCodewords;
    private final byte[] codewords;

    private DataBlock(int numDataCodewords, byte[] codewords) {
        this.numDataCodewords = numDataCodewords;
        this.codewords = codewords;
    }

    /**
     * Undoes the interleaving: the blocks take the data codewords in turn, the longer blocks (one more data codeword)
     * last, then the error correction codewords in turn.
     */
    static DataBlock[] getDataBlocks(byte[] rawCodewords, Version version, ErrorCorrectionLevel ecLevel) {
        if (rawCodewords.length != version.getTotalCodewords()) {
            throw new IllegalArgumentException();
        }
        com.google.zxing.qrcode.decoder.Version.ECBlocks ecBlocks = version.getECBlocksForLevel(ecLevel);
        int ecCodewords = ecBlocks.getECCodewordsPerBlock();
        DataBlock[] result = new DataBlock[ecBlocks.getNumBlocks()];
        int numResultBlocks = 0;
        for (com.google.zxing.qrcode.decoder.Version.ECB ecBlock : ecBlocks.getECBlocks()) {
            for (int i = 0; i < ecBlock.getCount(); i++) {
                int numDataCodewords = ecBlock.getDataCodewords();
                result[numResultBlocks++] = new DataBlock(numDataCodewords, new byte[ecCodewords + numDataCodewords]);
            }
        }
        int shorterBlocksTotalCodewords = result[0].codewords.length;
        int longerBlocksStartAt = result.length - 1;
        while (longerBlocksStartAt >= 0 && result[longerBlocksStartAt].codewords.length != shorterBlocksTotalCodewords) {
            longerBlocksStartAt--;
        }
        longerBlocksStartAt++;
        int shorterBlocksNumDataCodewords = shorterBlocksTotalCodewords - ecCodewords;
        int rawCodewordsOffset = 0;
        for (int i = 0; i < shorterBlocksNumDataCodewords; i++) {
            for (int j = 0; j < numResultBlocks; j++) {
                result[j].codewords[i] = rawCodewords[rawCodewordsOffset++];
            }
        }
        for (int j = longerBlocksStartAt; j < numResultBlocks; j++) {
            result[j].codewords[shorterBlocksNumDataCodewords] = rawCodewords[rawCodewordsOffset++];
        }
        int max = result[0].codewords.length;
        for (int i = shorterBlocksNumDataCodewords; i < max; i++) {
            for (int j = 0; j < numResultBlocks; j++) {
                int iOffset = j < longerBlocksStartAt ? i : i + 1;
                result[j].codewords[iOffset] = rawCodewords[rawCodewordsOffset++];
            }
        }
        return result;
    }

    int getNumDataCodewords() {
        return numDataCodewords;
    }

    byte[] getCodewords() {
        return codewords;
    }
}
