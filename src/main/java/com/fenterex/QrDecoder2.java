package com.fenterex;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.Map;

public final class QrDecoder2 {

  private final ReedSolomonDecoder rsDecoder;

  public QrDecoder2() {
    this.rsDecoder = new ReedSolomonDecoder(GaloisField2.FIELD_256_ZERO_BASE);
  }

  private ImageAsset decodeInternal(BitMatrixParser parser, Map<DecodeHintType,?> hints)
      throws FormatException, ChecksumException {
    Version version = parser.readVersion();
    ErrorCorrectionLevel ecLevel = parser.readFormatInformation().getErrorCorrectionLevel();

    byte[] codewords = parser.readCodewords();
    DataBlock[] dataBlocks = DataBlock.getDataBlocks(codewords, version, ecLevel);

    int totalBytes = 0;
    for (DataBlock dataBlock : dataBlocks) {
      totalBytes += dataBlock.getNumDataCodewords();
    }
    byte[] resultBytes = new byte[totalBytes];
    int resultOffset = 0;

    for (DataBlock dataBlock : dataBlocks) {
      byte[] codewordBytes = dataBlock.getCodewords();
      int numDataCodewords = dataBlock.getNumDataCodewords();
      int length = codewordBytes.length;
      int[] intArray = new int[length];
      for (int i = 0; i < length; i++) {
        intArray[i] = codewordBytes[i] & 0xFF;
      }
      int numECCodewords = codewordBytes.length - numDataCodewords;
      try {
        rsDecoder.decode(numECCodewords, intArray);
      } catch (SdkException2 ignored) {
            throw ChecksumException.getInstance();
      }
            // Copy back into array of bytes -- only need to worry about the bytes that were data
            // We don't care about errors in the error-correction codewords
            for (int i = 0; i < numDataCodewords; i++) {
              codewordBytes[i] = (byte) intArray[i];
            }

            for (int i = 0; i < numDataCodewords; i++) {
              resultBytes[resultOffset++] = codewordBytes[i];
            }
    }

    return DataDecoder.decode(resultBytes, version, ecLevel, hints);
  }

  public ImageAsset decode(BitMatrix bits, Map<DecodeHintType,?> hints)
      throws FormatException, ChecksumException {

          BitMatrixParser parser = new BitMatrixParser(bits);
          FormatException fe = null;
          ChecksumException ce = null;
          try {
            return decodeInternal(parser, hints);
          } catch (FormatException e) {
            fe = e;
          } catch (ChecksumException e) {
            ce = e;
          }
          // Second reading; if it fails too, the first attempt's error is reported
          try {
            // Revert the bit matrix
            parser.remaskFlags();
            parser.mirrorModules();

            parser.readVersion();
            parser.readFormatInformation();

            parser.unmask();


            ImageAsset result = decodeInternal(parser, hints);
            result.setTag(new DecodeTag());
            return result;
          } catch (FormatException | ChecksumException e) {
                if (fe != null) {
                  throw fe;
                }
                if (ce != null) {
                  throw ce;
                }
            throw e;
          }
  }
}
