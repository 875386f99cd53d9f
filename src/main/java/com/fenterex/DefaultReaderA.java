package com.fenterex;

import java.util.List;
import java.util.Map;

/**
 * ReaderChain's QR code reader: QrDetector finds the symbol in the image and samples it, QrDecoder2 decodes it. With
 * the PURE_BARCODE hint the image is taken to hold the symbol alone, unturned, and its modules are read off directly.
 */
public final class DefaultReaderA implements CodeReader {

    private static final ScanPoint[] NO_POINTS = new ScanPoint[0];

    private final QrDecoder2 decoder = new QrDecoder2();

    @Override
    public ResourceEntry decode(ByteStreamWrapper image) throws FormatException, ChecksumException, PreallocatedException {
        return decode(image, null);
    }

    @Override
    public ResourceEntry decode(ByteStreamWrapper image, Map<DecodeHintType, ?> hints)
            throws FormatException, ChecksumException, PreallocatedException {
        ImageAsset decoderResult;
        ScanPoint[] points;
        if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            decoderResult = decoder.decode(extractPureBits(image.getTree()), hints);
            points = NO_POINTS;
        } else {
            DetectorResult detectorResult = new QrDetector(image.getTree()).decode(hints);
            decoderResult = decoder.decode(detectorResult.getBits(), hints);
            points = detectorResult.getPoints();
        }
        if (decoderResult.getTag() instanceof DecodeTag) {
            ((DecodeTag) decoderResult.getTag()).applyMirroredCorrection(points);
        }
        ResourceEntry result = new ResourceEntry(decoderResult.getName(), decoderResult.getData(), points,
                BarcodeFormat.QR_CODE, System.currentTimeMillis());
        List<byte[]> byteSegments = decoderResult.getChunks();
        if (byteSegments != null) {
            result.putExtra(ResultMetadataType.SEGMENTS, byteSegments);
        }
        String ecLevel = decoderResult.getMimeType();
        if (ecLevel != null) {
            result.putExtra(ResultMetadataType.MIME_TYPE, ecLevel);
        }
        return result;
    }

    @Override
    public void reset() {
        // nothing to reset
    }

    /**
     * Reads the modules of a symbol that fills the image but for a white border: the module size is found from the
     * top left finder pattern, each module is sampled at its middle.
     */
    private static BitMatrix extractPureBits(BitMatrix image) throws PreallocatedException {
        int[] leftTopBlack = image.getTopLeftOnBit();
        int[] rightBottomBlack = image.getBottomRightOnBit();
        if (leftTopBlack == null || rightBottomBlack == null) {
            throw PreallocatedException.getInstance();
        }
        float moduleSize = moduleSize(leftTopBlack, image);
        int top = leftTopBlack[1];
        int bottom = rightBottomBlack[1];
        int left = leftTopBlack[0];
        int right = rightBottomBlack[0];
        if (left >= right || top >= bottom) {
            throw PreallocatedException.getInstance();
        }
        if (bottom - top != right - left) {
            // The bottom right module is white: the symbol is square, take its height for its width
            right = left + (bottom - top);
            if (right >= image.getWidth()) {
                throw PreallocatedException.getInstance();
            }
        }
        int matrixWidth = Math.round((right - left + 1) / moduleSize);
        int matrixHeight = Math.round((bottom - top + 1) / moduleSize);
        if (matrixWidth <= 0 || matrixHeight <= 0 || matrixHeight != matrixWidth) {
            throw PreallocatedException.getInstance();
        }
        int nudge = (int) (moduleSize / 2.0f);
        top += nudge;
        left += nudge;
        // Pulled back where the nudge would sample past the last module
        int nudgedTooFarRight = left + (int) ((matrixWidth - 1) * moduleSize) - right;
        if (nudgedTooFarRight > 0) {
            if (nudgedTooFarRight > nudge) {
                throw PreallocatedException.getInstance();
            }
            left -= nudgedTooFarRight;
        }
        int nudgedTooFarDown = top + (int) ((matrixHeight - 1) * moduleSize) - bottom;
        if (nudgedTooFarDown > 0) {
            if (nudgedTooFarDown > nudge) {
                throw PreallocatedException.getInstance();
            }
            top -= nudgedTooFarDown;
        }
        BitMatrix bits = new BitMatrix(matrixWidth, matrixHeight);
        for (int y = 0; y < matrixHeight; y++) {
            int iOffset = top + (int) (y * moduleSize);
            for (int x = 0; x < matrixWidth; x++) {
                if (image.get(left + (int) (x * moduleSize), iOffset)) {
                    bits.set(x, y);
                }
            }
        }
        return bits;
    }

    /**
     * @return the width of the top left finder pattern, found along its diagonal, over its 7 modules
     */
    private static float moduleSize(int[] leftTopBlack, BitMatrix image) throws PreallocatedException {
        int x = leftTopBlack[0];
        int y = leftTopBlack[1];
        boolean inBlack = true;
        int transitions = 0;
        while (x < image.getWidth() && y < image.getHeight()) {
            if (inBlack != image.get(x, y)) {
                if (++transitions == 5) {
                    break;
                }
                inBlack = !inBlack;
            }
            x++;
            y++;
        }
        if (x == image.getWidth() || y == image.getHeight()) {
            throw PreallocatedException.getInstance();
        }
        return (x - leftTopBlack[0]) / 7.0f;
    }
}
