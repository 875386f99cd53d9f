/*
 * Encodes bytes as an Aztec symbol. encode gets the bit stream from CharPathSearch and picks a
 * size: either the caller's, or the smallest that fits. It stuffs the bits into words and adds
 * Reed-Solomon check words, then lays them into concentric two-module layers. Last come the mode
 * message and the bull's eye, plus the reference grid for full-range symbols. The returned
 * instance holds the result as a BitMatrix.
 */
package com.fenterex;

import com.decoder.StringDecoder;

/**
 * Builds an Aztec symbol: the bytes are encoded by {@link CharPathSearch}, stuffed into words, given Reed-Solomon
 * check words, and drawn in layers around the bull's eye with the mode message.
 */
final class QrEncoder {

    /**
     * The most layers a full-range symbol may have.
     */
    private static final int MAX_NB_BITS = 32;
    /**
     * The most layers a compact symbol may have.
     */
    private static final int MAX_NB_BITS_COMPACT = 4;

    /** Word size by layer count. */
    private static final int[] WORD_SIZE = {
            4, 6, 6, 8, 8, 8, 8, 8, 8, 10, 10,
            10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10, 10,
            12, 12, 12, 12, 12, 12, 12, 12, 12, 12
    };

    private final BitMatrix matrix;

    private QrEncoder(BitMatrix matrix) {
        this.matrix = matrix;
    }

    /** @return the symbol's modules, a set bit black */
    BitMatrix getMatrix() {
        return matrix;
    }

    /**
     * @param data                the bytes to encode
     * @param minEccPercent       the least share of the symbol, in percent, to give to check words
     * @param userSpecifiedLayers 0 for the smallest symbol that fits, a negative count for a compact symbol of that
     *                            many layers, a positive one for a full-range symbol
     */
    static QrEncoder encode(byte[] data, int minEccPercent, int userSpecifiedLayers) {
        // The raw bits are computed once; each candidate size stuffs them again according to its
        // word size.
        BitVector bits = new CharPathSearch(data).findBestPath();

        // stuff the bits into words and choose the symbol size
        int eccBits = bits.getSize() * minEccPercent / 100 + 11;
        // For example, 100 data bits at 23 percent gives 100*23/100 + 11 = 34 check bits, 134 in
        // all, which the automatic search uses to skip sizes that are too small.
        int totalSizeBits = bits.getSize() + eccBits;
        boolean compact;
        int layers;
        int totalBitsInLayer;
        int wordSize;
        BitVector stuffedBits;
        if (userSpecifiedLayers != 0) {
            // The sign picks the symbol kind and the magnitude gives the layer count.
            compact = userSpecifiedLayers < 0;
            layers = Math.abs(userSpecifiedLayers);
            if (layers > (compact ? MAX_NB_BITS_COMPACT : MAX_NB_BITS)) {
                throw new IllegalArgumentException(
                        StringDecoder.decode(new byte[]{}, new byte[]{}) + userSpecifiedLayers);
            }
            totalBitsInLayer = totalBitsInLayer(layers, compact);
            wordSize = WORD_SIZE[layers];
            // Bits past the last whole word can't be used; for example, one compact layer holds
            // (88+16)*1 = 104 bits, and 104 % 6 = 2 leaves 102.
            int usableBitsInLayers = totalBitsInLayer - (totalBitsInLayer % wordSize);
            stuffedBits = stuffBits(bits, wordSize);
            // a compact symbol holds at most 64 data words
            if (stuffedBits.getSize() + eccBits > usableBitsInLayers
                    || (compact && stuffedBits.getSize() > wordSize * 64)) {
                throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        } else {
            wordSize = 0;
            stuffedBits = null;
            // Sizes in order Compact1..Compact4, then Normal4 on (Normal1-3 are no bigger than a compact one)
            for (int i = 0; ; i++) {
                // Past index 32 there is no bigger size to try.
                if (i > MAX_NB_BITS) {
                    throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
                }
                // Indices 0-3 give compact symbols of 1-4 layers; from 4 on, i is the full-range
                // layer count, so full-range symbols of 1-3 layers are never tried.
                compact = i <= 3;
                layers = compact ? i + 1 : i;
                totalBitsInLayer = totalBitsInLayer(layers, compact);
                if (totalSizeBits > totalBitsInLayer) {
                    continue;
                }
                // Stuffing depends only on the word size, so it is redone only when the next
                // candidate's word size differs.
                if (stuffedBits == null || wordSize != WORD_SIZE[layers]) {
                    wordSize = WORD_SIZE[layers];
                    stuffedBits = stuffBits(bits, wordSize);
                }
                int usableBitsInLayers = totalBitsInLayer - (totalBitsInLayer % wordSize);
                // The mode message stores the word count minus one in 6 bits, so a compact symbol
                // is limited to 64 data words.
                if (compact && stuffedBits.getSize() > wordSize * 64) {
                    continue;
                }
                // The exact check uses the stuffed length, which can be longer than the raw bits.
                if (stuffedBits.getSize() + eccBits <= usableBitsInLayers) {
                    break;
                }
            }
        }
        // The result fills the layers' whole capacity: zero padding, then data words, then check
        // words.
        BitVector messageBits = generateCheckWords(stuffedBits, totalBitsInLayer, wordSize);

        // Counts the data words only; the mode message stores this number minus one.
        int messageSizeInWords = stuffedBits.getSize() / wordSize;
        BitVector modeMessage = generateModeMessage(compact, layers, messageSizeInWords);

        // A full-range symbol has reference lines every 16 modules out from the centre; map around them
        int baseMatrixSize = (compact ? 11 : 14) + layers * 4;
        // baseMatrixSize leaves out the reference lines; for example, a one-layer compact symbol
        // is 11 + 4 = 15 modules across.
        int[] alignmentMap = new int[baseMatrixSize];
        int matrixSize;
        if (compact) {
            matrixSize = baseMatrixSize;
            for (int i = 0; i < alignmentMap.length; i++) {
                alignmentMap[i] = i;
            }
        } else {
            // One centre line plus two for each 15 base modules out from the centre: full-range 4
            // layers gives base 30, (15 - 1)/15 = 0, so 31; 32 layers gives base 142, (71 - 1)/15
            // = 4, so 151.
            matrixSize = baseMatrixSize + 1 + 2 * ((baseMatrixSize / 2 - 1) / 15);
            int origCenter = baseMatrixSize / 2;
            int center = matrixSize / 2;
            for (int i = 0; i < origCenter; i++) {
                // One module is skipped for each 15 base modules out, so base offset 15 lands at
                // offset 16.
                int newOffset = i + i / 15;
                alignmentMap[origCenter - i - 1] = center - newOffset - 1;
                alignmentMap[origCenter + i] = center + newOffset + 1;
            }
        }
        BitMatrix matrix = new BitMatrix(matrixSize, matrixSize);

        // the data layers, outermost first, each two modules thick, going round
        for (int i = 0, rowOffset = 0; i < layers; i++) {
            // The side length for layer i, longer for outer layers; for example, a one-layer
            // compact symbol gives 4 + 9 = 13.
            int rowSize = (layers - i) * 4 + (compact ? 9 : 12);
            for (int j = 0; j < rowSize; j++) {
                int columnOffset = j * 2;
                // Each of the four sides takes rowSize*2 bits from its own block of messageBits,
                // two per step across the layer's two-module thickness.
                for (int k = 0; k < 2; k++) {
                    if (messageBits.getBit(rowOffset + columnOffset + k)) {
                        matrix.set(alignmentMap[i * 2 + k], alignmentMap[i * 2 + j]);
                    }
                    if (messageBits.getBit(rowOffset + rowSize * 2 + columnOffset + k)) {
                        matrix.set(alignmentMap[i * 2 + j], alignmentMap[baseMatrixSize - 1 - i * 2 - k]);
                    }
                    if (messageBits.getBit(rowOffset + rowSize * 4 + columnOffset + k)) {
                        matrix.set(alignmentMap[baseMatrixSize - 1 - i * 2 - k],
                                alignmentMap[baseMatrixSize - 1 - i * 2 - j]);
                    }
                    if (messageBits.getBit(rowOffset + rowSize * 6 + columnOffset + k)) {
                        matrix.set(alignmentMap[baseMatrixSize - 1 - i * 2 - j], alignmentMap[i * 2 + k]);
                    }
                }
            }
            // A layer uses 8 bits per step, 2 for each of the four sides.
            rowOffset += rowSize * 8;
        }

        drawModeMessage(matrix, compact, matrixSize, modeMessage);

        if (compact) {
            // Compact symbols have a bull's eye of radius 5, and full-range symbols one of radius
            // 7.
            drawBullsEye(matrix, matrixSize / 2, 5);
        } else {
            drawBullsEye(matrix, matrixSize / 2, 7);
            // Reference lines run every 16 modules from the centre, with every other module set,
            // on the same parity as the centre.
            for (int i = 0, j = 0; i < baseMatrixSize / 2 - 1; i += 15, j += 16) {
                for (int k = (matrixSize / 2) & 1; k < matrixSize; k += 2) {
                    matrix.set(matrixSize / 2 - j, k);
                    matrix.set(matrixSize / 2 + j, k);
                    matrix.set(k, matrixSize / 2 - j);
                    matrix.set(k, matrixSize / 2 + j);
                }
            }
        }
        return new QrEncoder(matrix);
    }

    // The rings of the bull's eye and the orientation marks at its corners
    private static void drawBullsEye(BitMatrix matrix, int center, int size) {
        // Rings are set at even distances from the centre (0, 2, 4 for size 5), and the odd ones
        // stay clear.
        for (int i = 0; i < size; i += 2) {
            for (int j = center - i; j <= center + i; j++) {
                matrix.set(j, center - i);
                matrix.set(j, center + i);
                matrix.set(center - i, j);
                matrix.set(center + i, j);
            }
        }
        // Six marks at three corners, just outside the rings, give the symbol its orientation.
        matrix.set(center - size, center - size);
        matrix.set(center - size + 1, center - size);
        matrix.set(center - size, center - size + 1);
        matrix.set(center + size, center - size);
        matrix.set(center + size, center - size + 1);
        matrix.set(center + size, center + size - 1);
    }

    // Layer count and data word count, with check words of four bits
    private static BitVector generateModeMessage(boolean compact, int layers, int messageSizeInWords) {
        BitVector modeMessage = new BitVector();
        if (compact) {
            // Compact: 2 bits of layers-1 and 6 of words-1, so 8 data bits are padded with check
            // words to 28 bits, or 7 four-bit words.
            modeMessage.appendBits(layers - 1, 2);
            modeMessage.appendBits(messageSizeInWords - 1, 6);
            return generateCheckWords(modeMessage, 28, 4);
        }
        // Full-range: 5 bits of layers-1 and 11 of words-1, so 16 bits are padded to 40, or 10
        // words.
        modeMessage.appendBits(layers - 1, 5);
        modeMessage.appendBits(messageSizeInWords - 1, 11);
        return generateCheckWords(modeMessage, 40, 4);
    }

    private static void drawModeMessage(BitMatrix matrix, boolean compact, int matrixSize, BitVector modeMessage) {
        int center = matrixSize / 2;
        if (compact) {
            // 28 bits, 7 per side, at distance 5 from the centre; the third and fourth groups are
            // read backwards.
            for (int i = 0; i < 7; i++) {
                int offset = center - 3 + i;
                if (modeMessage.getBit(i)) {
                    matrix.set(offset, center - 5);
                }
                if (modeMessage.getBit(i + 7)) {
                    matrix.set(center + 5, offset);
                }
                if (modeMessage.getBit(20 - i)) {
                    matrix.set(offset, center + 5);
                }
                if (modeMessage.getBit(27 - i)) {
                    matrix.set(center - 5, offset);
                }
            }
        } else {
            for (int i = 0; i < 10; i++) {
                // 10 bits per side at distance 7; i/5 skips the centre module where the reference
                // line runs, so i = 5 gives centre + 1.
                int offset = center - 5 + i + i / 5;
                if (modeMessage.getBit(i)) {
                    matrix.set(offset, center - 7);
                }
                if (modeMessage.getBit(i + 10)) {
                    matrix.set(center + 7, offset);
                }
                if (modeMessage.getBit(29 - i)) {
                    matrix.set(offset, center + 7);
                }
                if (modeMessage.getBit(39 - i)) {
                    matrix.set(center - 7, offset);
                }
            }
        }
    }

    // Fills totalBits with the words of bitVector, then check words, after leading zero padding
    private static BitVector generateCheckWords(BitVector bitVector, int totalBits, int wordSize) {
        // Whole words only; the callers pass word-aligned input, so no bits are dropped.
        int messageSizeInWords = bitVector.getSize() / wordSize;
        ReedSolomonEncoder rs = new ReedSolomonEncoder(getField(wordSize));
        int totalWords = totalBits / wordSize;
        int[] messageWords = new int[totalWords];
        for (int i = 0; i < messageSizeInWords; i++) {
            int value = 0;
            for (int j = 0; j < wordSize; j++) {
                value |= bitVector.getBit(i * wordSize + j) ? (1 << wordSize - j - 1) : 0;
            }
            messageWords[i] = value;
        }
        // Check words for the remaining totalWords - messageSizeInWords slots are computed into
        // the same array.
        rs.encode(totalWords - messageSizeInWords, messageWords);
        BitVector messageBits = new BitVector();
        // The leftover bits that don't make a whole word go first as zeros; for example, 104 bits
        // with 6-bit words gives 2 zero bits, then 17 words.
        messageBits.appendBits(0, totalBits % wordSize);
        for (int messageWord : messageWords) {
            messageBits.appendBits(messageWord, wordSize);
        }
        return messageBits;
    }

    private static GaloisField2 getField(int wordSize) {
        // Each supported word size has its own Galois field with 2^wordSize elements; any other
        // size throws.
        switch (wordSize) {
            case 4:
                return GaloisField2.FIELD_16;
            case 6:
                return GaloisField2.FIELD_64;
            case 8:
                return GaloisField2.FIELD_256_ONE_BASE;
            case 10:
                return GaloisField2.FIELD_1024;
            case 12:
                return GaloisField2.FIELD_4096;
            default:
                throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}) + wordSize);
        }
    }

    /**
     * Cuts the bits into words; a word of all ones or all zeros but its last bit gets that last bit flipped, and
     * its last data bit moves on into the next word.
     */
    private static BitVector stuffBits(BitVector bits, int wordSize) {
        BitVector out = new BitVector();
        int n = bits.getSize();
        // Every bit but the lowest, e.g. 111110 for 6-bit words.
        int mask = (1 << wordSize) - 2;
        for (int i = 0; i < n; i += wordSize) {
            int word = 0;
            for (int j = 0; j < wordSize; j++) {
                // Past the end of the data, the last word is filled with ones.
                if (i + j >= n || bits.getBit(i + j)) {
                    word |= 1 << (wordSize - 1 - j);
                }
            }
            // Upper bits all ones: they are written with a 0 last bit, and i steps back one so the
            // displaced bit starts the next word; for example, 111111 becomes 111110. The all-zero
            // case below does the same with a 1.
            if ((word & mask) == mask) {
                out.appendBits(word & mask, wordSize);
                i--;
            } else if ((word & mask) == 0) {
                out.appendBits(word | 1, wordSize);
                i--;
            } else {
                out.appendBits(word, wordSize);
            }
        }
        return out;
    }

    private static int totalBitsInLayer(int layers, boolean compact) {
        // Capacity in bits for a layer count: compact 4 layers gives (88 + 64)*4 = 608, and
        // full-range 32 layers gives (112 + 512)*32 = 19968.
        return ((compact ? 88 : 112) + 16 * layers) * layers;
    }
}
