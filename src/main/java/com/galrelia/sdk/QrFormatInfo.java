package com.galrelia.sdk;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

/**
 * The 5 bits of a QR code's format information: error correction level and data mask.
 */
public final class QrFormatInfo {
    public final ErrorCorrectionLevel errorCorrectionLevel;
    public final int dataMask;

    public QrFormatInfo(int formatInfo) {
        this.errorCorrectionLevel = ErrorCorrectionLevel.forBits((formatInfo >> 3) & 3);
        this.dataMask = formatInfo & 7;
    }

    // Matches both 15-bit readings against the 32 masked BCH(15,5) codes; null when none is within 3 bits
    public static QrFormatInfo decodeFormatInformation(int maskedFormatInfo1, int maskedFormatInfo2) {
        int bestDifference = Integer.MAX_VALUE;
        int bestFormatInfo = 0;
        for (int formatInfo = 0; formatInfo < 32; formatInfo++) {
            int remainder = formatInfo << 10;
            for (int bit = 14; bit >= 10; bit--) {
                if ((remainder >> bit & 1) != 0) {
                    remainder ^= 0x537 << (bit - 10);
                }
            }
            int target = (formatInfo << 10 | remainder) ^ 0x5412;
            int difference = Math.min(Integer.bitCount(maskedFormatInfo1 ^ target), Integer.bitCount(maskedFormatInfo2 ^ target));
            if (difference < bestDifference) {
                bestDifference = difference;
                bestFormatInfo = formatInfo;
            }
        }
        return bestDifference <= 3 ? new QrFormatInfo(bestFormatInfo) : null;
    }
}
