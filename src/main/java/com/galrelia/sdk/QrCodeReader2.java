package com.galrelia.sdk;

public final class QrCodeReader2 {
    public final BitMatrix bitMatrix;
    public QrFormatInfo formatInfo;
    public boolean mirror;
    public QrVersion version;

    public QrCodeReader2(BitMatrix bitMatrix) {
        if (bitMatrix.height < 21 || (bitMatrix.height & 3) != 1) {
            throw rethrow(StacklessException.create());
        }
        this.bitMatrix = bitMatrix;
    }

    public final void applyMask() {
        if (this.formatInfo != null) {
            QrDataMask dataMask = QrDataMask.values()[this.formatInfo.dataMask];
            BitMatrix matrix = this.bitMatrix;
            int i = matrix.height;
            for (int i2 = 0; i2 < i; i2++) {
                for (int i3 = 0; i3 < i; i3++) {
                    if (dataMask.isMasked(i2, i3)) {
                        int i4 = (i3 / 32) + (matrix.rowSize * i2);
                        matrix.bits[i4] = (1 << (i3 & 31)) ^ matrix.bits[i4];
                    }
                }
            }
        }
    }

    public final int appendBit(int i, int i2, int i3) {
        return (this.mirror ? this.bitMatrix.get(i2, i) : this.bitMatrix.get(i, i2)) ? (1 | (i3 << 1)) : i3 << 1;
    }

    // Unmasks the matrix and reads its codewords two columns at a time, up and down from the right, skipping the function patterns
    public final byte[] readCodewords() throws StacklessException {
        readFormatInfo();
        QrVersion version = readVersion();
        applyMask();
        BitMatrix functionPattern = version.buildFunctionPattern();
        int dimension = this.bitMatrix.height;
        boolean readingUp = true;
        byte[] result = new byte[version.version.getTotalCodewords()];
        int resultOffset = 0;
        int currentByte = 0;
        int bitsRead = 0;
        for (int j = dimension - 1; j > 0; j -= 2) {
            if (j == 6) {
                // the vertical timing pattern takes a whole column
                j--;
            }
            for (int count = 0; count < dimension; count++) {
                int i = readingUp ? dimension - 1 - count : count;
                for (int col = 0; col < 2; col++) {
                    if (!functionPattern.get(j - col, i)) {
                        bitsRead++;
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
        int i2 = this.bitMatrix.height;
        int i3 = (i2 - 17) / 4;
        if (i3 <= 6) {
            return QrVersion.getVersionForNumber(i3);
        }
        int i4 = i2 - 11;
        int i5 = 5;
        int i6 = 0;
        int i7 = 0;
        for (int i8 = 5; i8 >= 0; i8--) {
            for (int i9 = i2 - 9; i9 >= i4; i9--) {
                i7 = appendBit(i9, i8, i7);
            }
        }
        QrVersion candidate = QrVersion.decodeVersionInformation(i7);
        if (candidate == null || candidate.versionNumber * 4 + 17 != i2) {
            while (i5 >= 0) {
                for (i = i2 - 9; i >= i4; i--) {
                    i6 = appendBit(i5, i, i6);
                }
                i5--;
            }
            QrVersion candidate2 = QrVersion.decodeVersionInformation(i6);
            if (candidate2 == null || candidate2.versionNumber * 4 + 17 != i2) {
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
        int i2 = 0;
        int i3 = 0;
        for (int i4 = 0; i4 < 6; i4++) {
            i3 = appendBit(i4, 8, i3);
        }
        int appendBit = appendBit(8, 7, appendBit(8, 8, appendBit(7, 8, i3)));
        for (int i5 = 5; i5 >= 0; i5--) {
            appendBit = appendBit(8, i5, appendBit);
        }
        int i6 = this.bitMatrix.height;
        for (int i7 = i6 - 1; i7 >= i6 - 7; i7--) {
            i2 = appendBit(8, i7, i2);
        }
        for (int i8 = i6 - 8; i8 < i6; i8++) {
            i2 = appendBit(i8, 8, i2);
        }
        decoded = QrFormatInfo.decodeFormatInformation(appendBit, i2);
        if (decoded == null) {
            decoded = QrFormatInfo.decodeFormatInformation(appendBit ^ 21522, i2 ^ 21522);
        }
        this.formatInfo = decoded;
        if (decoded != null) {
            return decoded;
        }
        throw rethrow(StacklessException.create());
    }

    public final void transpose() {
        for (int i = 0; i < this.bitMatrix.width; i++) {
            for (int i2 = i + 1; i2 < this.bitMatrix.height; i2++) {
                if (this.bitMatrix.get(i, i2) != this.bitMatrix.get(i2, i)) {
                    int i3 = (i2 / 32) + (this.bitMatrix.rowSize * i);
                    int[] iArr = this.bitMatrix.bits;
                    iArr[i3] = iArr[i3] ^ (1 << (i2 & 31));
                    int i4 = (i / 32) + (this.bitMatrix.rowSize * i2);
                    int[] iArr2 = this.bitMatrix.bits;
                    iArr2[i4] = iArr2[i4] ^ (1 << (i & 31));
                }
            }
        }
    }

    // Throws the given exception without a throws declaration
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
