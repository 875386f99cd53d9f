package com.fenterex;

import java.util.List;
import java.util.Map;

public final class QrCodeReader implements CodeReader {

  private static final ScanPoint[] EMPTY_POINTS = new ScanPoint[0];

  private final QrDecoder decoder = new QrDecoder();

  @Override
  public ResourceEntry decode(ByteStreamWrapper image)
          throws FormatException, ChecksumException, PreallocatedException
          {
    return decode(image, null);
  }

  @Override
  public ResourceEntry decode(ByteStreamWrapper image, Map<DecodeHintType,?> hints)
          throws FormatException, ChecksumException, PreallocatedException
          {

            BitMatrix bits;
        if (hints != null && hints.containsKey(DecodeHintType.PURE_BARCODE)) {
            bits = image.getTree();
            int[] leftTopOnBit = bits.getTopLeftOnBit();
            int[] rightBottomOnBit = bits.getBottomRightOnBit();
            if (leftTopOnBit == null || rightBottomOnBit == null) {
                throw PreallocatedException.getInstance();
            }

            int moduleSize = getModuleSize(leftTopOnBit, rightBottomOnBit, bits);
            int top = leftTopOnBit[1];
            int bottom = rightBottomOnBit[1];
            int left = leftTopOnBit[0];
            int right = rightBottomOnBit[0];
            int matrixWidth = (right - left + 1) / moduleSize;
                int matrixHeight = (bottom - top + 1) / moduleSize;
                if (matrixWidth <= 0 || matrixHeight <= 0) {
              throw PreallocatedException.getInstance();
            }

                // Push in the "border" by half the module width so that we start
            // sampling in the middle of the module. Just in case the image is a
            // little off, this will help recover.
                int nudge = moduleSize / 2;
            top += nudge;
            left += nudge;

            // Now just read off the bits
            BitMatrix matrix = new BitMatrix(matrixWidth, matrixHeight);
            for (int y = 0; y < matrixHeight; y++) {
                int iOffset = top + y * moduleSize;
                for (int x = 0; x < matrixWidth; x++) {
                    if (bits.get(left + x * moduleSize, iOffset)) {
                        matrix.set(x, y);
                    }
                }
            }
          bits = matrix;
          ImageAsset result = decoder.decode(bits);
          ResourceEntry result1 = new ResourceEntry(
                  result.getName(),
                  result.getData(),
                  EMPTY_POINTS,
                  BarcodeFormat.DATA_MATRIX,
                  System.currentTimeMillis());
          List<byte[]> byteSegments = result.getChunks();
            if (byteSegments != null) {
              result1.putExtra(ResultMetadataType.SEGMENTS, byteSegments);
            }
            String ecLevel = result.getMimeType();
            if (ecLevel != null) {
              result1.putExtra(ResultMetadataType.MIME_TYPE, ecLevel);
            }
            return result1;
        } else {

          DetectorResult detectorResult = new Detector(image.getTree()).detect();

          ImageAsset dominant = decoder.decode(detectorResult.getBits());

          ScanPoint[] points = detectorResult.getPoints();
          ResourceEntry result1 = new ResourceEntry(
                  dominant.getName(),
                  dominant.getData(),
                  points,
                  BarcodeFormat.DATA_MATRIX,
                  System.currentTimeMillis());
          List<byte[]> byteSegments = dominant.getChunks();
            if (byteSegments != null) {
              result1.putExtra(ResultMetadataType.SEGMENTS, byteSegments);
            }
            String ecLevel = dominant.getMimeType();
            if (ecLevel != null) {
              result1.putExtra(ResultMetadataType.MIME_TYPE, ecLevel);
            }
            return result1;
        }
  }

  @Override
  public void reset() {
    // do nothing
  }

    private static int getModuleSize(int[] leftTopOnBit, int[] rightBottomOnBit, BitMatrix image) throws PreallocatedException {
        int width = image.getWidth();
        int x = leftTopOnBit[0];
        int y = leftTopOnBit[1];
        while (x < width && image.get(x, y)) {
            x++;
        }
        if (x == width) {
            throw PreallocatedException.getInstance();
        }

        int moduleSize = x - leftTopOnBit[0];
        if (moduleSize == 0) {
            throw PreallocatedException.getInstance();
        }

        return moduleSize;
    }

}
