package com.galrelia.sdk;

import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.common.DecoderResult;

import java.util.EnumMap;

/**
 * Reads a Data Matrix code: GridDetector locates and samples it; error correction and the text are zxing core's
 * Data Matrix decoder.
 */
public final class DataMatrixCodeReader implements CodeReader {

    @Override
    public final CodeResult decode(ImageBinarizer image, EnumMap hints) throws NotFoundException2, StacklessException, NoTraceException {
        DetectorResult detected = new GridDetector(image.getBitMatrix()).detect();
        DecoderResult decoded;
        try {
            decoded = new com.google.zxing.datamatrix.decoder.Decoder().decode(ZxingAdapter.toZxing(detected.bits));
        } catch (FormatException e) {
            throw StacklessException.create();
        } catch (ChecksumException e) {
            throw NoTraceException.getInstance();
        }
        return ZxingAdapter.toResult(decoded, detected.points, BarcodeFormat.DATA_MATRIX);
    }

    @Override
    public final void reset() {
    }
}
