package com.galrelia.sdk;

import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;

import java.util.EnumMap;

/**
 * Reads a QR code: AlignmentPatternFinder locates and samples it, QrCodeReader2 reads its codewords (retrying as a
 * mirrored code), the blocks are corrected with Reed-Solomon over GF(256) and QrBitStreamParser reads the text.
 */
public final class QrCodeReader implements CodeReader {
    public final ReedSolomonDecoder rsDecoder = new ReedSolomonDecoder(GaloisField2.FIELD_285);

    @Override
    public final CodeResult decode(ImageBinarizer image, EnumMap hints) throws NotFoundException2, StacklessException, NoTraceException {
        DetectorResult detectorResult = new AlignmentPatternFinder(image.getBitMatrix()).detect(hints);
        QrCodeReader2 parser = new QrCodeReader2(detectorResult.bits);
        CodeResult result = decode(parser, hints);
        Vertex[] points = detectorResult.points;
        if (parser.mirror && points.length >= 3) {
            // the bottom left and top right finder patterns trade places in a mirrored code
            Vertex bottomLeft = points[0];
            points[0] = points[2];
            points[2] = bottomLeft;
        }
        result.points = points;
        return result;
    }

    public final CodeResult decode(QrCodeReader2 parser, EnumMap hints) throws StacklessException, NoTraceException {
        try {
            return decodeCodewords(parser, hints);
        } catch (StacklessException | NoTraceException e) {
            try {
                // put the mask back, read format and version the mirrored way, then transpose the modules
                parser.applyMask();
                parser.version = null;
                parser.formatInfo = null;
                parser.mirror = true;
                parser.readVersion();
                parser.readFormatInfo();
                parser.transpose();
                return decodeCodewords(parser, hints);
            } catch (StacklessException | NoTraceException mirrored) {
                throw e;
            }
        }
    }

    public final CodeResult decodeCodewords(QrCodeReader2 parser, EnumMap hints) throws StacklessException, NoTraceException {
        QrVersion version = parser.readVersion();
        ErrorCorrectionLevel level = parser.readFormatInfo().errorCorrectionLevel;
        EncodedPayload[] dataBlocks = EncodedPayload.getDataBlocks(parser.readCodewords(), version, level);
        int totalBytes = 0;
        for (EncodedPayload dataBlock : dataBlocks) {
            totalBytes += dataBlock.code;
        }
        byte[] resultBytes = new byte[totalBytes];
        int resultOffset = 0;
        for (EncodedPayload dataBlock : dataBlocks) {
            correctErrors(dataBlock.data, dataBlock.code);
            System.arraycopy(dataBlock.data, 0, resultBytes, resultOffset, dataBlock.code);
            resultOffset += dataBlock.code;
        }
        return QrBitStreamParser.decode(resultBytes, version, level, hints);
    }

    // Corrects one block in place: its numDataCodewords data codewords, then the error correction codewords
    public final void correctErrors(byte[] codewordBytes, int numDataCodewords) throws NoTraceException {
        int[] codewordsInts = new int[codewordBytes.length];
        for (int i = 0; i < codewordBytes.length; i++) {
            codewordsInts[i] = codewordBytes[i] & 0xFF;
        }
        try {
            this.rsDecoder.decode(codewordsInts, codewordBytes.length - numDataCodewords);
        } catch (SdkException2 e) {
            throw NoTraceException.getInstance();
        }
        for (int i = 0; i < numDataCodewords; i++) {
            codewordBytes[i] = (byte) codewordsInts[i];
        }
    }

    @Override
    public final void reset() {
    }
}
