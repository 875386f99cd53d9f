/*
 * Converts between this package's matrices, points, binarized images, hints and results and zxing
 * core's types, so zxing's readers and decoders can run on this package's data. decode is the main
 * path: it passes on two hints, wraps the image as a BinaryBitmap, runs the reader through handOn
 * so zxing's checked exceptions become this package's, and copies text, bytes, points, format and
 * any matching metadata into a CodeResult. Matrix and point conversions copy element by element
 * into new objects.
 */
package com.galrelia.sdk;

import com.google.zxing.BinaryBitmap;
import com.google.zxing.ChecksumException;
import com.google.zxing.FormatException;
import com.google.zxing.LuminanceSource;
import com.google.zxing.NotFoundException;
import com.google.zxing.Reader;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.common.DecoderResult;

import java.util.EnumMap;
import java.util.Map;

/**
 * Hands the barcode readers' missing pieces on to zxing core: the matrices, points, images, hints and results
 * of this package in zxing's types and back.
 */
public abstract class ZxingAdapter {

    public static com.google.zxing.common.BitMatrix toZxing(BitMatrix matrix) {
        // A new zxing matrix starts all white, so only black cells need setting.
        com.google.zxing.common.BitMatrix copy = new com.google.zxing.common.BitMatrix(matrix.width, matrix.height);
        for (int y = 0; y < matrix.height; y++) {
            for (int x = 0; x < matrix.width; x++) {
                if (matrix.get(x, y)) {
                    copy.set(x, y);
                }
            }
        }
        return copy;
    }

    public static BitMatrix fromZxing(com.google.zxing.common.BitMatrix matrix) {
        BitMatrix copy = new BitMatrix(matrix.getWidth(), matrix.getHeight());
        // The loops use the new matrix's bounds, taken from the source's width and height.
        for (int y = 0; y < copy.height; y++) {
            for (int x = 0; x < copy.width; x++) {
                if (matrix.get(x, y)) {
                    copy.set(x, y);
                }
            }
        }
        return copy;
    }

    public static ResultPoint[] toZxing(Vertex[] points) {
        ResultPoint[] copy = new ResultPoint[points.length];
        for (int i = 0; i < points.length; i++) {
            // Null entries stay null rather than becoming points at the origin.
            copy[i] = points[i] == null ? null : new ResultPoint(points[i].coordX, points[i].coordY);
        }
        return copy;
    }

    public static Vertex[] fromZxing(ResultPoint[] points) {
        Vertex[] copy = new Vertex[points.length];
        for (int i = 0; i < points.length; i++) {
            copy[i] = points[i] == null ? null : new Vertex(points[i].getX(), points[i].getY());
        }
        return copy;
    }

    // The binarized image as zxing's BinaryBitmap: its black matrix and rows are this package's binarization
    public static BinaryBitmap toZxing(final ImageBinarizer image) {
        final AbstractImage source = image.context.source;
        // Rows and the whole matrix come from the package's image source as it returns them.
        LuminanceSource luminance = new LuminanceSource(source.width, source.height) {
            @Override
            public byte[] getRow(int y, byte[] row) {
                return source.getRow(y, row);
            }

            @Override
            public byte[] getMatrix() {
                return source.getMatrix();
            }
        };
        return new BinaryBitmap(new com.google.zxing.Binarizer(luminance) {
            @Override
            public com.google.zxing.common.BitArray getBlackRow(int y, com.google.zxing.common.BitArray row) throws NotFoundException {
                // Each call converts the whole image matrix, then takes one row of it.
                return getBlackMatrix().getRow(y, row);
            }

            @Override
            public com.google.zxing.common.BitMatrix getBlackMatrix() throws NotFoundException {
                try {
                    return toZxing(image.getBitMatrix());
                } catch (NotFoundException2 e) {
                    // The package's not-found error becomes zxing's shared not-found instance.
                    throw NotFoundException.getNotFoundInstance();
                }
            }

            @Override
            public com.google.zxing.Binarizer createBinarizer(LuminanceSource other) {
                // The wrapper is tied to one image, so making a binarizer for another source is
                // refused.
                throw new UnsupportedOperationException();
            }
        });
    }

    // Reads the image with one of zxing's readers; its errors become this package's
    public static CodeResult decode(Reader reader, ImageBinarizer image, EnumMap hints) throws NotFoundException2, StacklessException, NoTraceException {
        Map<com.google.zxing.DecodeHintType, Object> zxingHints = new EnumMap<>(com.google.zxing.DecodeHintType.class);
        // Only TRY_HARDER and CHARACTER_SET are passed on; other hints are dropped. TRY_HARDER
        // counts by key presence, so a key mapped to false still turns it on.
        if (hints != null && hints.containsKey(DecodeHintType.TRY_HARDER)) {
            zxingHints.put(com.google.zxing.DecodeHintType.TRY_HARDER, Boolean.TRUE);
        }
        // A null character-set value is skipped.
        if (hints != null && hints.get(DecodeHintType.CHARACTER_SET) != null) {
            zxingHints.put(com.google.zxing.DecodeHintType.CHARACTER_SET, hints.get(DecodeHintType.CHARACTER_SET));
        }
        Result result = handOn(() -> reader.decode(toZxing(image), zxingHints));
        // The format maps by enum name, so each format the reader returns needs a same-named
        // BarcodeFormat constant, or valueOf throws.
        CodeResult codeResult = new CodeResult(result.getText(), result.getRawBytes(), fromZxing(result.getResultPoints()),
                BarcodeFormat.valueOf(result.getBarcodeFormat().name()), 0);
        Map<com.google.zxing.ResultMetadataType, Object> metadata = result.getResultMetadata();
        if (metadata != null) {
            // Walks this package's metadata types and looks each up by name in zxing's; a name
            // zxing lacks makes valueOf throw.
            for (ResultMetadataType type : ResultMetadataType.values()) {
                Object value = metadata.get(com.google.zxing.ResultMetadataType.valueOf(type.name()));
                if (value != null) {
                    codeResult.putMetadata(type, value);
                }
            }
        }
        return codeResult;
    }

    /**
     * A piece of zxing work that may throw its three checked decode exceptions, for handOn to
     * translate.
     */
    public interface Work<T> {
        T run() throws NotFoundException, FormatException, ChecksumException;
    }

    // Runs a piece of zxing's work; its errors become this package's
    public static <T> T handOn(Work<T> work) throws NotFoundException2, StacklessException, NoTraceException {
        try {
            return work.run();
        } catch (NotFoundException e) {
            throw NotFoundException2.INSTANCE;
        } catch (FormatException e) {
            throw StacklessException.create();
        } catch (ChecksumException e) {
            throw NoTraceException.getInstance();
        }
    }

    // A result from what one of zxing's decoders read out of a detected symbol
    public static CodeResult toResult(DecoderResult decoded, Vertex[] points, BarcodeFormat format) {
        CodeResult result = new CodeResult(decoded.getText(), decoded.getRawBytes(), points, format, 0);
        // Byte segments and error-correction level are added only when the decoder supplied them.
        if (decoded.getByteSegments() != null) {
            result.putMetadata(ResultMetadataType.BYTE_SEGMENTS, decoded.getByteSegments());
        }
        if (decoded.getECLevel() != null) {
            result.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, decoded.getECLevel());
        }
        return result;
    }
}
