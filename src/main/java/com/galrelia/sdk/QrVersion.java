package com.galrelia.sdk;

import com.google.zxing.FormatException;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Version;

/**
 * A QR code version (1 to 40). Its tables (alignment pattern centres, codeword counts, error correction blocks)
 * are zxing's {@link Version}; this adds what zxing keeps to itself: the version-information decoding and the
 * function-pattern map the bit-matrix parser skips.
 */
public final class QrVersion {
    public final int versionNumber;
    public final Version version;

    public QrVersion(Version version) {
        this.version = version;
        this.versionNumber = version.getVersionNumber();
    }

    public static QrVersion getVersionForNumber(int versionNumber) {
        return new QrVersion(Version.getVersionForNumber(versionNumber));
    }

    public static QrVersion getProvisionalVersionForDimension(int dimension) throws StacklessException {
        try {
            return new QrVersion(Version.getProvisionalVersionForDimension(dimension));
        } catch (FormatException | IllegalArgumentException e) {
            throw StacklessException.create();
        }
    }

    // The version whose 18-bit version information (6 data bits, 12 BCH bits) is within 3 bits of the given one, or null
    public static QrVersion decodeVersionInformation(int versionBits) {
        int bestDifference = Integer.MAX_VALUE;
        int bestVersion = 0;
        for (int number = 7; number <= 40; number++) {
            int remainder = number << 12;
            for (int bit = 17; bit >= 12; bit--) {
                if ((remainder >> bit & 1) != 0) {
                    remainder ^= 0x1F25 << (bit - 12);
                }
            }
            int difference = Integer.bitCount(versionBits ^ (number << 12 | remainder));
            if (difference < bestDifference) {
                bestDifference = difference;
                bestVersion = number;
            }
        }
        return bestDifference <= 3 ? getVersionForNumber(bestVersion) : null;
    }

    public int getDimensionForVersion() {
        return this.version.getDimensionForVersion();
    }

    public BlockSpec getECBlocksForLevel(ErrorCorrectionLevel level) {
        Version.ECBlocks blocks = this.version.getECBlocksForLevel(level);
        Version.ECB[] ecbs = blocks.getECBlocks();
        Point[] terms = new Point[ecbs.length];
        for (int i = 0; i < ecbs.length; i++) {
            terms[i] = new Point(ecbs[i].getCount(), ecbs[i].getDataCodewords());
        }
        return new BlockSpec(blocks.getECCodewordsPerBlock(), terms);
    }

    // The modules that hold finder, alignment and timing patterns, format and version information
    public BitMatrix buildFunctionPattern() {
        int dimension = getDimensionForVersion();
        BitMatrix matrix = new BitMatrix(dimension, dimension);
        matrix.setRegion(0, 0, 9, 9);
        matrix.setRegion(dimension - 8, 0, 8, 9);
        matrix.setRegion(0, dimension - 8, 9, 8);
        int[] centers = this.version.getAlignmentPatternCenters();
        int max = centers.length;
        for (int x = 0; x < max; x++) {
            for (int y = 0; y < max; y++) {
                // the three corners with finder patterns have no alignment pattern
                if ((x != 0 || (y != 0 && y != max - 1)) && (x != max - 1 || y != 0)) {
                    matrix.setRegion(centers[y] - 2, centers[x] - 2, 5, 5);
                }
            }
        }
        matrix.setRegion(6, 9, 1, dimension - 17);
        matrix.setRegion(9, 6, dimension - 17, 1);
        if (this.versionNumber > 6) {
            matrix.setRegion(dimension - 11, 0, 3, 6);
            matrix.setRegion(0, dimension - 11, 6, 3);
        }
        return matrix;
    }
}
