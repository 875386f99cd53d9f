package com.fenterex;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

/**
 * A QR code's format information: its error correction level and data mask, five bits kept twice in the symbol as a
 * masked BCH(15,5) code word.
 */
final class FormatInformation {

    private static final int FORMAT_INFO_MASK_QR = 0x5412;
    private static final int FORMAT_INFO_POLY = 0x537;

    private final ErrorCorrectionLevel errorCorrectionLevel;
    private final int dataMask;

    private FormatInformation(int formatInfo) {
        this.errorCorrectionLevel = ErrorCorrectionLevel.forBits((formatInfo >> 3) & 0x03);
        this.dataMask = formatInfo & 0x07;
    }

    /**
     * @param maskedFormatInfo1 the format information read around the top left finder pattern
     * @param maskedFormatInfo2 its copy, read beside the two other finder patterns
     * @return the format information that differs from either in at most 3 bits, or null
     */
    static FormatInformation decodeFormatInformation(int maskedFormatInfo1, int maskedFormatInfo2) {
        FormatInformation formatInfo = doDecodeFormatInformation(maskedFormatInfo1, maskedFormatInfo2);
        if (formatInfo != null) {
            return formatInfo;
        }
        // Some QR codes don't mask their format information: try again as if they did
        return doDecodeFormatInformation(maskedFormatInfo1 ^ FORMAT_INFO_MASK_QR, maskedFormatInfo2 ^ FORMAT_INFO_MASK_QR);
    }

    private static FormatInformation doDecodeFormatInformation(int maskedFormatInfo1, int maskedFormatInfo2) {
        int bestDifference = Integer.MAX_VALUE;
        int bestFormatInfo = 0;
        for (int formatInfo = 0; formatInfo < 32; formatInfo++) {
            int target = bchCode(formatInfo, FORMAT_INFO_POLY) ^ FORMAT_INFO_MASK_QR;
            int difference = Math.min(Integer.bitCount(maskedFormatInfo1 ^ target),
                    Integer.bitCount(maskedFormatInfo2 ^ target));
            if (difference < bestDifference) {
                bestFormatInfo = formatInfo;
                bestDifference = difference;
            }
        }
        return bestDifference <= 3 ? new FormatInformation(bestFormatInfo) : null;
    }

    /**
     * @return value followed by its BCH check bits: the remainder of value times x^degree(poly), divided by poly
     */
    static int bchCode(int value, int poly) {
        int degree = 31 - Integer.numberOfLeadingZeros(poly);
        int remainder = value << degree;
        while (31 - Integer.numberOfLeadingZeros(remainder) >= degree) {
            remainder ^= poly << (31 - Integer.numberOfLeadingZeros(remainder) - degree);
        }
        return (value << degree) | remainder;
    }

    ErrorCorrectionLevel getErrorCorrectionLevel() {
        return errorCorrectionLevel;
    }

    int getDataMask() {
        return dataMask;
    }
}
