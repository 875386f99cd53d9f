/*
 * Decodes the first PDF417 symbol that QrCodeDetector finds. The eight corner points of that
 * symbol set two things: which columns the zxing scanning decoder reads, and the smallest and
 * largest codeword widths it accepts. Those widths come from the start and stop pattern widths,
 * with the stop pattern scaled down to one codeword. The decoder's text and raw bytes, together
 * with all eight points, become the ResourceEntry, and the error correction level is added as
 * metadata when it is present.
 */
package com.fenterex;

import com.google.zxing.common.DecoderResult;
import com.google.zxing.pdf417.PDF417Common;
import com.google.zxing.pdf417.decoder.PDF417ScanningDecoder;

import java.util.Map;

/**
 * ReaderChain's PDF417 reader: QrCodeDetector finds the corners of the symbol's start and stop patterns, zxing's PDF417
 * scanning decoder reads the rows of codewords between them.
 */
public final class DefaultReaderD implements CodeReader {

    @Override
    public ResourceEntry decode(ByteStreamWrapper image) throws FormatException, ChecksumException, PreallocatedException {
        // Decodes with no hints; the hints are not used by the other overload either.
        return decode(image, null);
    }

    @Override
    public ResourceEntry decode(ByteStreamWrapper image, Map<DecodeHintType, ?> hints)
            throws FormatException, ChecksumException, PreallocatedException {
        // Detection searches the whole image, and an empty point list means that no symbol was
        // found.
        DetectionResult detectionResult = QrCodeDetector.detect(image);
        if (detectionResult.getPoints().isEmpty()) {
            throw PreallocatedException.getInstance();
        }
        // The first symbol found
        ScanPoint[] points = (ScanPoint[]) detectionResult.getPoints().get(0);
        com.google.zxing.common.BitMatrix bits = ZxingBridge.toZxing(detectionResult.getBits());
        // The zxing call runs through ZxingBridge.handOn with zxing copies of the bit matrix and
        // of the four corners.
        DecoderResult decoderResult = ZxingBridge.handOn(() -> PDF417ScanningDecoder.decode(bits,
                ZxingBridge.toZxing(points[4]), ZxingBridge.toZxing(points[5]), ZxingBridge.toZxing(points[6]),
                ZxingBridge.toZxing(points[7]), getMinCodewordWidth(points), getMaxCodewordWidth(points)));
        // All eight points go into the result, not only the four that were passed to the decoder.
        ResourceEntry result = new ResourceEntry(decoderResult.getText(), decoderResult.getRawBytes(), points,
                BarcodeFormat.PDF_417);
        if (decoderResult.getECLevel() != null) {
            result.putExtra(ResultMetadataType.MIME_TYPE, decoderResult.getECLevel());
        }
        return result;
    }

    @Override
    public void reset() {
        // nothing to reset
    }

    /**
     * A missing point gives 0, so that pair can never win the maximum below.
     */
    private static int getMaxWidth(ScanPoint p1, ScanPoint p2) {
        return p1 == null || p2 == null ? 0 : (int) Math.abs(p1.getX() - p2.getX());
    }

    /**
     * A missing point gives Integer.MAX_VALUE, so that pair is not picked by the minimum when the
     * other widths are there.
     */
    private static int getMinWidth(ScanPoint p1, ScanPoint p2) {
        return p1 == null || p2 == null ? Integer.MAX_VALUE : (int) Math.abs(p1.getX() - p2.getX());
    }

    /**
     * The start pattern is as wide as a codeword; the stop pattern is one module wider.
     */
    private static int getMaxCodewordWidth(ScanPoint[] p) {
        // The integer product is taken before the division. For a stop pattern 180 pixels wide,
        // 180 × 17 / 18 = 170 pixels, one codeword's width.
        return Math.max(
                Math.max(getMaxWidth(p[0], p[4]), getMaxWidth(p[6], p[2]) * PDF417Common.MODULES_IN_CODEWORD
                        / PDF417Common.MODULES_IN_STOP_PATTERN),
                Math.max(getMaxWidth(p[1], p[5]), getMaxWidth(p[7], p[3]) * PDF417Common.MODULES_IN_CODEWORD
                        / PDF417Common.MODULES_IN_STOP_PATTERN));
    }

    /**
     * Takes the narrowest of the four estimates, so that the decoder accepts every codeword that
     * the corners allow.
     */
    private static int getMinCodewordWidth(ScanPoint[] p) {
        return Math.min(
                Math.min(getMinWidth(p[0], p[4]), getMinWidth(p[6], p[2]) * PDF417Common.MODULES_IN_CODEWORD
                        / PDF417Common.MODULES_IN_STOP_PATTERN),
                Math.min(getMinWidth(p[1], p[5]), getMinWidth(p[7], p[3]) * PDF417Common.MODULES_IN_CODEWORD
                        / PDF417Common.MODULES_IN_STOP_PATTERN));
    }
}
