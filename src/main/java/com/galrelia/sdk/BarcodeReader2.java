/*
 * Decodes a binarized image into an Aztec CodeResult. decode runs BitStreamParser and
 * DecoderBuilder up to twice: first with parse(false), then with parse(true) only if the first
 * pass gave no result. It then reports the detected points to an optional callback taken from the
 * hints, and copies the decoded text, bytes, segments and label into the result. decode keeps
 * nothing in fields between calls, so reset has nothing to clear.
 */
package com.galrelia.sdk;

import java.util.ArrayList;
import java.util.EnumMap;

public final class BarcodeReader2 implements CodeReader {

    @Override
    public final void reset() {
    }

    @Override
    public final CodeResult decode(ImageBinarizer image, EnumMap hints) throws NotFoundException2, StacklessException {
        // One parser serves both passes, so the second pass reads the same bit matrix as the
        // first.
        BitStreamParser parser = new BitStreamParser(image.getBitMatrix());
        NotFoundException2 notFoundException = null;
        StacklessException formatException = null;
        ScanData result = null;
        Vertex[] points = null;

        // Errors from this pass are stored rather than thrown, so the flagged second pass still
        // gets a chance to run.
        try {
            SlotConfig decoderResult = parser.parse(false);
            points = decoderResult.points;
            DecoderBuilder decoder = new DecoderBuilder();
            result = decoder.build(decoderResult);
        } catch (NotFoundException2 nfe) {
            notFoundException = nfe;
        } catch (StacklessException fe) {
            formatException = fe;
        }

        // Second pass with the flag set; on failure the first pass's error wins
        if (result == null) {
            try {
                SlotConfig decoderResult = parser.parse(true);
                points = decoderResult.points;
                DecoderBuilder decoder = new DecoderBuilder();
                result = decoder.build(decoderResult);
            } catch (NotFoundException2 | StacklessException re) {
                // The order of precedence is the first pass's not-found error, then its format
                // error, and only then the second pass's own error.
                if (notFoundException != null) {
                    throw notFoundException;
                } else if (formatException != null) {
                    throw formatException;
                } else {
                    throw re;
                }
            }
        }

        if (hints != null) {
            ResultCallback3 callback = (ResultCallback3) hints.get(DecodeHintType.RESULT_POINT_CALLBACK);
            if (callback != null) {
                // Every point is passed to the callback, in the parser's order, before the
                // CodeResult is built.
                for (Vertex point : points) {
                    callback.onResult(point);
                }
            }
        }

        String text = result.label;
        byte[] rawBytes = result.payload;

        BarcodeFormat format = BarcodeFormat.AZTEC;

        System.currentTimeMillis();
        CodeResult codeResult = new CodeResult(
                text,
                rawBytes,
                points,
                format,
                0
        );

        ArrayList byteSegments = result.candidates;
        if (byteSegments != null) {
            codeResult.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }

        // result.source is attached as the error correction level metadata. It and the byte
        // segments are added only when non-null.
        String label = result.source;
        if (label != null) {
            codeResult.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, label);
        }

        return codeResult;
    }
}
