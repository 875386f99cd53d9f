package com.fenterex;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Mode;

/**
 * A QR code version, 1 to 40: its size, alignment pattern centres, codeword count and error correction blocks. The
 * table is zxing's.
 */
public final class Version {

    /** The number of the smallest version. */
    public static final int DEFAULT_NUMBER = 1;

    /** The generator of the BCH(18,6) code that protects the version number of versions 7 and up. */
    private static final int VERSION_INFO_POLY = 0x1F25;

    private final com.google.zxing.qrcode.decoder.Version version;

    private Version(com.google.zxing.qrcode.decoder.Version version) {
        this.version = version;
    }

    /**
     * @throws IllegalArgumentException if the number is not 1 to 40
     */
    public static Version getVersionForNumber(int versionNumber) {
        return new Version(com.google.zxing.qrcode.decoder.Version.getVersionForNumber(versionNumber));
    }

    /**
     * @param versionBits the 18 version information bits read from the symbol
     * @return the version whose information differs from them in at most 3 bits, or null
     */
    static Version decodeVersionInformation(int versionBits) {
        int bestDifference = Integer.MAX_VALUE;
        int bestVersion = 0;
        for (int number = 7; number <= 40; number++) {
            int difference = Integer.bitCount(versionBits ^ FormatInformation.bchCode(number, VERSION_INFO_POLY));
            if (difference < bestDifference) {
                bestVersion = number;
                bestDifference = difference;
            }
        }
        return bestDifference <= 3 ? getVersionForNumber(bestVersion) : null;
    }

    public int getVersionNumber() {
        return version.getVersionNumber();
    }

    public int getDimensionForVersion() {
        return version.getDimensionForVersion();
    }

    public int[] getAlignmentPatternCenters() {
        return version.getAlignmentPatternCenters();
    }

    public int getTotalCodewords() {
        return version.getTotalCodewords();
    }

    /**
     * @return how many bits a segment of the mode gives its character count with, in this version
     */
    int getCharacterCountBits(Mode mode) {
        return mode.getCharacterCountBits(version);
    }

    com.google.zxing.qrcode.decoder.Version.ECBlocks getECBlocksForLevel(ErrorCorrectionLevel ecLevel) {
        return version.getECBlocksForLevel(ecLevel);
    }

    /**
     * @return the symbol's modules that carry no data: finder patterns with their separators and format information,
     * alignment patterns, timing patterns and version information
     */
    BitMatrix buildFunctionPattern() {
        int dimension = getDimensionForVersion();
        BitMatrix bitMatrix = new BitMatrix(dimension, dimension);
        bitMatrix.setRegion(0, 0, 9, 9);
        bitMatrix.setRegion(dimension - 8, 0, 8, 9);
        bitMatrix.setRegion(0, dimension - 8, 9, 8);
        int[] centers = getAlignmentPatternCenters();
        int max = centers.length;
        for (int x = 0; x < max; x++) {
            int i = centers[x] - 2;
            for (int y = 0; y < max; y++) {
                // No alignment pattern where a finder pattern is
                if ((x != 0 || (y != 0 && y != max - 1)) && (x != max - 1 || y != 0)) {
                    bitMatrix.setRegion(centers[y] - 2, i, 5, 5);
                }
            }
        }
        bitMatrix.setRegion(6, 9, 1, dimension - 17);
        bitMatrix.setRegion(9, 6, dimension - 17, 1);
        if (getVersionNumber() > 6) {
            bitMatrix.setRegion(dimension - 11, 0, 3, 6);
            bitMatrix.setRegion(0, dimension - 11, 6, 3);
        }
        return bitMatrix;
    }
}
