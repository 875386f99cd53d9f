/*
 * Converts bit matrices, points and results between this library's types and zxing's, module by
 * module or point by point, and wraps zxing readers as this library's readers. A wrapped decode
 * copies the image's binarized matrix into a BinaryBitmap whose binarizer hands that matrix back
 * unchanged, runs the zxing reader through handOn so zxing's exceptions become this library's, and
 * maps the result back. Only the point callback hint crosses over.
 */
package com.fenterex;

import com.google.zxing.Binarizer;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.LuminanceSource;
import com.google.zxing.Reader;
import com.google.zxing.ReaderException;
import com.google.zxing.Result;
import com.google.zxing.ResultPoint;
import com.google.zxing.ResultPointCallback;
import com.google.zxing.common.BitArray;
import com.google.zxing.common.HybridBinarizer;

import java.util.Collections;
import java.util.Map;

/**
 * Moves images, points and results between this library's types and zxing's (com.google.zxing:core), for the parts of
 * the work that are handed on to zxing.
 */
final class ZxingBridge {

    private ZxingBridge() {
    }

    /**
     * Builds a zxing matrix of the same width and height and sets only the modules set in the
     * source; the rest stay clear, as a new zxing matrix starts clear.
     */
    static com.google.zxing.common.BitMatrix toZxing(BitMatrix bits) {
        com.google.zxing.common.BitMatrix result = new com.google.zxing.common.BitMatrix(bits.getWidth(), bits.getHeight());
        for (int y = 0; y < bits.getHeight(); y++) {
            for (int x = 0; x < bits.getWidth(); x++) {
                if (bits.get(x, y)) {
                    result.set(x, y);
                }
            }
        }
        return result;
    }

    /**
     * The reverse copy, with the same size and only the set modules set.
     */
    static BitMatrix fromZxing(com.google.zxing.common.BitMatrix bits) {
        BitMatrix result = new BitMatrix(bits.getWidth(), bits.getHeight());
        for (int y = 0; y < bits.getHeight(); y++) {
            for (int x = 0; x < bits.getWidth(); x++) {
                if (bits.get(x, y)) {
                    result.set(x, y);
                }
            }
        }
        return result;
    }

    /**
     * A null point stays null; otherwise only its two coordinates carry over.
     */
    static ResultPoint toZxing(ScanPoint point) {
        return point == null ? null : new ResultPoint(point.getX(), point.getY());
    }

    /**
     * A null array gives null, and null entries stay null at the same index, so the result has the
     * input's length.
     */
    static ScanPoint[] fromZxing(ResultPoint[] points) {
        if (points == null) {
            return null;
        }
        ScanPoint[] result = new ScanPoint[points.length];
        for (int i = 0; i < points.length; i++) {
            result[i] = points[i] == null ? null : new ScanPoint(points[i].getX(), points[i].getY());
        }
        return result;
    }

    static ResultPointCallback toZxing(ResultCallback2 callback) {
        // Each point zxing reports reaches the callback as a new ScanPoint; a null callback gives
        // no zxing callback.
        return callback == null ? null : point -> callback.onResult(new ScanPoint(point.getX(), point.getY()));
    }

    /**
     * Work handed on to zxing, which throws zxing's exceptions.
     */
    interface Work<T> {
        T run() throws ReaderException;
    }

    /**
     * @return what the work gives; zxing's exceptions are turned into this library's
     */
    static <T> T handOn(Work<T> work) throws FormatException, ChecksumException, PreallocatedException {
        // zxing's FormatException and ChecksumException are caught before the general
        // ReaderException clause, which takes every other kind.
        try {
            return work.run();
        } catch (com.google.zxing.FormatException e) {
            throw FormatException.getFormatInstance();
        } catch (com.google.zxing.ChecksumException e) {
            throw ChecksumException.getChecksumInstance();
        } catch (ReaderException e) {
            // NotFoundException
            throw PreallocatedException.getInstance();
        }
    }

    /**
     * A reader of ReaderChain whose work is a zxing reader's. Of the hints, only the point callback means something to
     * the readers handed on to.
     */
    abstract static class HandedOnReader implements CodeReader {
        private final Reader reader;
        private final BarcodeFormat format;

        HandedOnReader(Reader reader, BarcodeFormat format) {
            this.reader = reader;
            this.format = format;
        }

        @Override
        public final ResourceEntry decode(ByteStreamWrapper image)
                throws FormatException, ChecksumException, PreallocatedException {
            return decode(image, null);
        }

        @Override
        public final ResourceEntry decode(ByteStreamWrapper image, Map<DecodeHintType, ?> hints)
                throws FormatException, ChecksumException, PreallocatedException {
            // The hint value is cast to ResultCallback2, so any other type under that key throws
            // ClassCastException.
            ResultCallback2 callback = hints == null ? null : (ResultCallback2) hints.get(DecodeHintType.RESULT_POINT_CALLBACK);
            // zxing gets a map holding only the wrapped callback, or null when there is none.
            Map<com.google.zxing.DecodeHintType, ?> zxingHints = callback == null ? null
                    : Collections.singletonMap(com.google.zxing.DecodeHintType.NEED_RESULT_POINT_CALLBACK, toZxing(callback));
            BinaryBitmap bitmap = toZxing(image);
            // The result is tagged with this reader's own format, not the one zxing reports.
            return fromZxing(handOn(() -> reader.decode(bitmap, zxingHints)), format);
        }

        @Override
        public final void reset() {
            // Resetting passes straight to the wrapped zxing reader.
            reader.reset();
        }
    }

    /**
     * The image's binarized matrix as a zxing BinaryBitmap: its black modules are black there too.
     */
    static BinaryBitmap toZxing(ByteStreamWrapper image) throws PreallocatedException {
        // The matrix from getTree() is copied into zxing's type and wrapped so zxing reads it as
        // already black and white.
        return new BinaryBitmap(new Binarized(toZxing(image.getTree())));
    }

    /**
     * A zxing reader's result as this library's, with its byte segments and error correction level.
     */
    static ResourceEntry fromZxing(Result result, BarcodeFormat format) {
        ResourceEntry entry = new ResourceEntry(result.getText(), result.getRawBytes(), fromZxing(result.getResultPoints()),
                format, result.getTimestamp());
        Map<com.google.zxing.ResultMetadataType, Object> metadata = result.getResultMetadata();
        if (metadata != null) {
            // Byte segments and the error correction level are copied, each only when present;
            // other zxing metadata is dropped.
            Object segments = metadata.get(com.google.zxing.ResultMetadataType.BYTE_SEGMENTS);
            if (segments != null) {
                entry.putExtra(ResultMetadataType.SEGMENTS, segments);
            }
            Object ecLevel = metadata.get(com.google.zxing.ResultMetadataType.ERROR_CORRECTION_LEVEL);
            if (ecLevel != null) {
                entry.putExtra(ResultMetadataType.MIME_TYPE, ecLevel.toString());
            }
        }
        return entry;
    }

    /**
     * An image that is already black and white: its matrix is given as it is; its luminance is 0 or 255.
     */
    private static final class Binarized extends Binarizer {
        private final com.google.zxing.common.BitMatrix bits;

        Binarized(final com.google.zxing.common.BitMatrix bits) {
            super(new LuminanceSource(bits.getWidth(), bits.getHeight()) {
                @Override
                public byte[] getRow(int y, byte[] row) {
                    // A row buffer is reused only when given and long enough; otherwise a new one
                    // of the image's width is made.
                    if (row == null || row.length < getWidth()) {
                        row = new byte[getWidth()];
                    }
                    for (int x = 0; x < getWidth(); x++) {
                        // Black modules become luminance 0 and white ones 255, stored as the
                        // signed byte -1.
                        row[x] = bits.get(x, y) ? 0 : (byte) 255;
                    }
                    return row;
                }

                @Override
                public byte[] getMatrix() {
                    // Rows are laid out one after another: with width 21, row 2 fills indexes 42
                    // to 62.
                    byte[] matrix = new byte[getWidth() * getHeight()];
                    for (int y = 0; y < getHeight(); y++) {
                        System.arraycopy(getRow(y, null), 0, matrix, y * getWidth(), getWidth());
                    }
                    return matrix;
                }
            });
            this.bits = bits;
        }

        @Override
        public BitArray getBlackRow(int y, BitArray row) {
            // Black rows come straight from the stored matrix, with no thresholding.
            return bits.getRow(y, row);
        }

        @Override
        public com.google.zxing.common.BitMatrix getBlackMatrix() {
            return bits;
        }

        @Override
        public Binarizer createBinarizer(LuminanceSource source) {
            // A new source is binarized by zxing's HybridBinarizer instead of being taken as black
            // and white.
            return new HybridBinarizer(source);
        }
    }
}
