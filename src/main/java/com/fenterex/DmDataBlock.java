package com.fenterex;

/**
 * One error correction block of a Data Matrix symbol: its data codewords followed by its error correction codewords.
 * The symbol interleaves its blocks: codeword i of every block, then codeword i + 1.
 */
final class DmDataBlock {

    private final int numDataCodewords;
    private final byte[] codewords;

    private DmDataBlock(int numDataCodewords, byte[] codewords) {
        this.numDataCodewords = numDataCodewords;
        this.codewords = codewords;
    }

    static DmDataBlock[] getDataBlocks(byte[] rawCodewords, DmVersion version) {
        int numResultBlocks = version.getBlockCount();
        int ecCodewords = version.getErrorCodewordsPerBlock();
        DmDataBlock[] result = new DmDataBlock[numResultBlocks];
        for (int j = 0; j < numResultBlocks; j++) {
            int numDataCodewords = version.getDataCodewords(j + 1);
            result[j] = new DmDataBlock(numDataCodewords, new byte[ecCodewords + numDataCodewords]);
        }
        // All blocks are as long, but for the 144 x 144 symbol, whose first 8 blocks hold one data codeword more
        int longerBlocksNumDataCodewords = result[0].codewords.length - ecCodewords;
        int shorterBlocksNumDataCodewords = longerBlocksNumDataCodewords - 1;
        int rawCodewordsOffset = 0;
        for (int i = 0; i < shorterBlocksNumDataCodewords; i++) {
            for (int j = 0; j < numResultBlocks; j++) {
                result[j].codewords[i] = rawCodewords[rawCodewordsOffset++];
            }
        }
        boolean specialVersion = version.isLargest();
        int numLongerBlocks = specialVersion ? 8 : numResultBlocks;
        for (int j = 0; j < numLongerBlocks; j++) {
            result[j].codewords[longerBlocksNumDataCodewords - 1] = rawCodewords[rawCodewordsOffset++];
        }
        int max = result[0].codewords.length;
        for (int i = longerBlocksNumDataCodewords; i < max; i++) {
            for (int j = 0; j < numResultBlocks; j++) {
                int jOffset = specialVersion ? (j + 8) % numResultBlocks : j;
                int iOffset = specialVersion && jOffset > 7 ? i - 1 : i;
                result[jOffset].codewords[iOffset] = rawCodewords[rawCodewordsOffset++];
            }
        }
        if (rawCodewordsOffset != rawCodewords.length) {
            throw new IllegalArgumentException();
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
