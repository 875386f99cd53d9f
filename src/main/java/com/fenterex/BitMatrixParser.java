package com.fenterex;

/**
 * Reads the version, the format information and the codewords out of a sampled QR code. QrDecoder2 reads a symbol
 * that failed again as its mirror image: remaskFlags(), mirrorModules(), then unmask().
 */
final class BitMatrixParser {

    private final BitMatrix bitMatrix;
    private Version parsedVersion;
    private FormatInformation parsedFormatInfo;
    private boolean mirror;

    /**
     * @throws FormatException if the dimension is no QR code's (21, 25, … 177)
     */
    BitMatrixParser(BitMatrix bitMatrix) throws FormatException {
        int dimension = bitMatrix.getHeight();
        if (dimension < 21 || (dimension & 0x03) != 1) {
            throw FormatException.getFormatInstance();
        }
        this.bitMatrix = bitMatrix;
    }

    FormatInformation readFormatInformation() throws FormatException {
        if (parsedFormatInfo != null) {
            return parsedFormatInfo;
        }
        // Around the top left finder pattern
        int formatInfoBits1 = 0;
        for (int i = 0; i < 6; i++) {
            formatInfoBits1 = copyBit(i, 8, formatInfoBits1);
        }
        formatInfoBits1 = copyBit(7, 8, formatInfoBits1);
        formatInfoBits1 = copyBit(8, 8, formatInfoBits1);
        formatInfoBits1 = copyBit(8, 7, formatInfoBits1);
        for (int j = 5; j >= 0; j--) {
            formatInfoBits1 = copyBit(8, j, formatInfoBits1);
        }
        // Beside the top right and bottom left finder patterns
        int dimension = bitMatrix.getHeight();
        int formatInfoBits2 = 0;
        for (int j = dimension - 1; j >= dimension - 7; j--) {
            formatInfoBits2 = copyBit(8, j, formatInfoBits2);
        }
        for (int i = dimension - 8; i < dimension; i++) {
            formatInfoBits2 = copyBit(i, 8, formatInfoBits2);
        }
        parsedFormatInfo = FormatInformation.decodeFormatInformation(formatInfoBits1, formatInfoBits2);
        if (parsedFormatInfo == null) {
            throw FormatException.getFormatInstance();
        }
        return parsedFormatInfo;
    }

    Version readVersion() throws FormatException {
        if (parsedVersion != null) {
            return parsedVersion;
        }
        int dimension = bitMatrix.getHeight();
        int provisionalVersion = (dimension - 17) / 4;
        if (provisionalVersion <= 6) {
            return Version.getVersionForNumber(provisionalVersion);
        }
        // Versions 7 and up carry their number: above the bottom left finder pattern, then left of the top right one
        int versionBits = 0;
        int ijMin = dimension - 11;
        for (int j = 5; j >= 0; j--) {
            for (int i = dimension - 9; i >= ijMin; i--) {
                versionBits = copyBit(i, j, versionBits);
            }
        }
        Version version = Version.decodeVersionInformation(versionBits);
        if (version == null || version.getDimensionForVersion() != dimension) {
            versionBits = 0;
            for (int i = 5; i >= 0; i--) {
                for (int j = dimension - 9; j >= ijMin; j--) {
                    versionBits = copyBit(i, j, versionBits);
                }
            }
            version = Version.decodeVersionInformation(versionBits);
        }
        if (version == null || version.getDimensionForVersion() != dimension) {
            throw FormatException.getFormatInstance();
        }
        parsedVersion = version;
        return version;
    }

    private int copyBit(int i, int j, int versionBits) {
        boolean bit = mirror ? bitMatrix.get(j, i) : bitMatrix.get(i, j);
        return bit ? (versionBits << 1) | 0x1 : versionBits << 1;
    }

    /**
     * Unmasks the data modules and reads them, two columns at a time, up and down from the bottom right corner.
     */
    byte[] readCodewords() throws FormatException {
        FormatInformation formatInfo = readFormatInformation();
        Version version = readVersion();
        int dimension = bitMatrix.getHeight();
        flipMasked(formatInfo.getDataMask());
        BitMatrix functionPattern = version.buildFunctionPattern();
        boolean readingUp = true;
        byte[] result = new byte[version.getTotalCodewords()];
        int resultOffset = 0;
        int currentByte = 0;
        int bitsRead = 0;
        for (int j = dimension - 1; j > 0; j -= 2) {
            if (j == 6) {
                // Skip the vertical timing pattern
                j--;
            }
            for (int count = 0; count < dimension; count++) {
                int i = readingUp ? dimension - 1 - count : count;
                for (int col = 0; col < 2; col++) {
                    if (!functionPattern.get(j - col, i)) {
                        bitsRead++;
                        currentByte <<= 1;
                        if (bitMatrix.get(j - col, i)) {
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
            readingUp ^= true;
        }
        if (resultOffset != version.getTotalCodewords()) {
            throw FormatException.getFormatInstance();
        }
        return result;
    }

    /**
     * Puts the data mask back on, so that the symbol is as it was read.
     */
    void remaskFlags() {
        if (parsedFormatInfo != null) {
            flipMasked(parsedFormatInfo.getDataMask());
        }
    }

    /**
     * Reads the version and format information mirrored from now on.
     */
    void mirrorModules() {
        parsedVersion = null;
        parsedFormatInfo = null;
        mirror = true;
    }

    /**
     * Mirrors the symbol through its main diagonal.
     */
    void unmask() {
        for (int x = 0; x < bitMatrix.getWidth(); x++) {
            for (int y = x + 1; y < bitMatrix.getHeight(); y++) {
                if (bitMatrix.get(x, y) != bitMatrix.get(y, x)) {
                    bitMatrix.flip(y, x);
                    bitMatrix.flip(x, y);
                }
            }
        }
    }

    /**
     * Flips every module of row i, column j that the data mask selects; masking twice undoes it.
     */
    private void flipMasked(int dataMask) {
        int dimension = bitMatrix.getHeight();
        for (int i = 0; i < dimension; i++) {
            for (int j = 0; j < dimension; j++) {
                if (isMasked(dataMask, i, j)) {
                    bitMatrix.flip(j, i);
                }
            }
        }
    }

    private static boolean isMasked(int dataMask, int i, int j) {
        switch (dataMask) {
            case 0:
                return ((i + j) & 0x01) == 0;
            case 1:
                return (i & 0x01) == 0;
            case 2:
                return j % 3 == 0;
            case 3:
                return (i + j) % 3 == 0;
            case 4:
                return (((i / 2) + (j / 3)) & 0x01) == 0;
            case 5:
                return (i * j) % 6 == 0;
            case 6:
                return ((i * j) % 6) < 3;
            default:
                return ((i + j + ((i * j) % 3)) & 0x01) == 0;
        }
    }
}
