/*
 * Decodes the raw codeword bytes of a square QR symbol held in a BitMatrix. readCodewords drives
 * the sequence: it reads and caches the format information, then the version, unmasks the matrix
 * in place, and walks the data region while skipping cells marked in the version's
 * function-pattern matrix. The mirror flag, read by appendBit, makes every read use swapped
 * coordinates, and transpose physically swaps the matrix across its diagonal. Because applyMask
 * flips bits in place, calling it twice restores the matrix.
 */
package com.galrelia.sdk;

public final class QrCodeReader2 {
    public final BitMatrix bitMatrix;
    public QrFormatInfo formatInfo;
    public boolean mirror;
    public QrVersion version;

    public QrCodeReader2(BitMatrix bitMatrix) {
        // Valid sizes are at least 21 and one more than a multiple of four, such as 21, 25 or 29;
        // a height of 23 fails because 23 & 3 is 3.
        if (bitMatrix.height < 21 || (bitMatrix.height & 3) != 1) {
            throw rethrow(StacklessException.create());
        }
        this.bitMatrix = bitMatrix;
    }

    /**
     * XORs every cell the format's data mask selects, so each call toggles the mask; with no
     * format info read yet it does nothing.
     */
    public final void applyMask() {
        if (this.formatInfo != null) {
            QrDataMask dataMask = QrDataMask.values()[this.formatInfo.dataMask];
            BitMatrix matrix = this.bitMatrix;
            int dimension = matrix.height;
            for (int row = 0; row < dimension; row++) {
                for (int column = 0; column < dimension; column++) {
                    if (dataMask.isMasked(row, column)) {
                        // Each row holds rowSize 32-bit words, so cell (column 40, row 2) is bit 8
                        // of word 1 + 2 * rowSize.
                        int offset = (column / 32) + (matrix.rowSize * row);
                        matrix.bits[offset] = (1 << (column & 31)) ^ matrix.bits[offset];
                    }
                }
            }
        }
    }

    public final int appendBit(int x, int y, int bits) {
        // Shifts the accumulated bits left and appends the cell's value as the new lowest bit;
        // with mirror set, x and y are swapped.
        return (this.mirror ? this.bitMatrix.get(y, x) : this.bitMatrix.get(x, y)) ? (1 | (bits << 1)) : bits << 1;
    }

    // Unmasks the matrix and reads its codewords two columns at a time, up and down from the right, skipping the function patterns
    public final byte[] readCodewords() throws StacklessException {
        readFormatInfo();
        QrVersion version = readVersion();
        applyMask();
        BitMatrix functionPattern = version.buildFunctionPattern();
        int dimension = this.bitMatrix.height;
        boolean readingUp = true;
        // The version's total codeword count sizes the output.
        byte[] result = new byte[version.version.getTotalCodewords()];
        int resultOffset = 0;
        int currentByte = 0;
        int bitsRead = 0;
        // Column pairs run from right to left, j being the right column of each pair, and the
        // direction alternates between upward and downward per pair.
        for (int j = dimension - 1; j > 0; j -= 2) {
            if (j == 6) {
                // the vertical timing pattern takes a whole column
                j--;
            }
            for (int count = 0; count < dimension; count++) {
                // Upward passes start at the bottom row, dimension - 1, and end at row 0.
                int i = readingUp ? dimension - 1 - count : count;
                for (int col = 0; col < 2; col++) {
                    if (!functionPattern.get(j - col, i)) {
                        bitsRead++;
                        // Bits are packed most significant first, and every eighth data bit
                        // completes a byte.
                        currentByte <<= 1;
                        if (this.bitMatrix.get(j - col, i)) {
                            currentByte |= 1;
                        }
                        if (bitsRead == 8) {
                            result[resultOffset++] = (byte) currentByte;
                            bitsRead = 0;
                            currentByte = 0;
                        }
                    }
                }
            }
            readingUp = !readingUp;
        }
        // Fewer complete bytes than the version expects is treated as a decode failure.
        if (resultOffset != result.length) {
            throw StacklessException.create();
        }
        return result;
    }

    public final QrVersion readVersion() {
        int i;
        if (this.version != null) {
            return this.version;
        }
        int dimension = this.bitMatrix.height;
        // The size fixes the version, since dimension = 4 * version + 17; a size of 45 gives (45 -
        // 17) / 4 = 7.
        int provisionalVersion = (dimension - 17) / 4;
        // Versions 6 and below are taken from the size alone, without reading any version block.
        if (provisionalVersion <= 6) {
            return QrVersion.getVersionForNumber(provisionalVersion);
        }
        int minIndex = dimension - 11;
        int column = 5;
        int bottomLeftBits = 0;
        int topRightBits = 0;
        // Reads the 6 by 3 block in columns dimension - 9 down to dimension - 11 and rows 5 to 0,
        // giving 18 bits.
        for (int y = 5; y >= 0; y--) {
            for (int x = dimension - 9; x >= minIndex; x--) {
                topRightBits = appendBit(x, y, topRightBits);
            }
        }
        QrVersion candidate = QrVersion.decodeVersionInformation(topRightBits);
        // The top-right copy is accepted only if it decodes and matches the matrix size; otherwise
        // the bottom-left block is read the same way with rows and columns swapped.
        if (candidate == null || candidate.versionNumber * 4 + 17 != dimension) {
            while (column >= 0) {
                for (i = dimension - 9; i >= minIndex; i--) {
                    bottomLeftBits = appendBit(column, i, bottomLeftBits);
                }
                column--;
            }
            QrVersion candidate2 = QrVersion.decodeVersionInformation(bottomLeftBits);
            if (candidate2 == null || candidate2.versionNumber * 4 + 17 != dimension) {
                throw rethrow(StacklessException.create());
            }
            this.version = candidate2;
            return candidate2;
        }
        this.version = candidate;
        return candidate;
    }

    public final QrFormatInfo readFormatInfo() {
        QrFormatInfo decoded;
        if (this.formatInfo != null) {
            return this.formatInfo;
        }
        int secondCopyBits = 0;
        int firstCopyBits = 0;
        // First copy: row 8 columns 0 to 5, then (7,8), (8,8), (8,7), then column 8 rows 5 to 0,
        // for 15 bits that skip index 6 on both lines.
        for (int x = 0; x < 6; x++) {
            firstCopyBits = appendBit(x, 8, firstCopyBits);
        }
        firstCopyBits = appendBit(8, 7, appendBit(8, 8, appendBit(7, 8, firstCopyBits)));
        for (int y = 5; y >= 0; y--) {
            firstCopyBits = appendBit(8, y, firstCopyBits);
        }
        int dimension = this.bitMatrix.height;
        // Second copy: column 8 from the bottom row up 7 cells, then row 8 across the last 8
        // columns, again 15 bits.
        for (int y = dimension - 1; y >= dimension - 7; y--) {
            secondCopyBits = appendBit(8, y, secondCopyBits);
        }
        for (int x = dimension - 8; x < dimension; x++) {
            secondCopyBits = appendBit(x, 8, secondCopyBits);
        }
        decoded = QrFormatInfo.decodeFormatInformation(firstCopyBits, secondCopyBits);
        if (decoded == null) {
            // If neither copy decodes as read, both are retried XORed with 21522.
            decoded = QrFormatInfo.decodeFormatInformation(firstCopyBits ^ 21522, secondCopyBits ^ 21522);
        }
        // A failed decode leaves formatInfo null, so a later call reads the bits again.
        this.formatInfo = decoded;
        if (decoded != null) {
            return decoded;
        }
        throw rethrow(StacklessException.create());
    }

    public final void transpose() {
        for (int i = 0; i < this.bitMatrix.width; i++) {
            for (int j = i + 1; j < this.bitMatrix.height; j++) {
                // Swaps cells (i, j) and (j, i) by flipping both bits, and only where they differ.
                if (this.bitMatrix.get(i, j) != this.bitMatrix.get(j, i)) {
                    int offset = (j / 32) + (this.bitMatrix.rowSize * i);
                    this.bitMatrix.bits[offset] ^= 1 << (j & 31);
                    int mirroredOffset = (i / 32) + (this.bitMatrix.rowSize * j);
                    this.bitMatrix.bits[mirroredOffset] ^= 1 << (i & 31);
                }
            }
        }
    }

    // Throws the given exception without a throws declaration
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased at runtime, so the checked exception reaches the caller
        // unchanged and the return type exists only to allow "throw rethrow(...)".
        throw (T) thrown;
    }
}
