/*
 * Decodes an image by trying a list of CodeReader implementations in turn and returning the first
 * result. setHints rebuilds that list from the hint map: it picks readers by the requested formats
 * and places the multi-format reader first or last depending on TRY_HARDER. Both decode methods
 * call setHints before each attempt. decodeWithDefaultHints reuses the existing list and builds a
 * default one only when none exists yet.
 */
package com.fenterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

public final class ReaderChain implements CodeReader {
    private Map<DecodeHintType, ?> hints;
    private CodeReader[] readers;

    /**
     * A reader that throws NoStackTraceException is skipped and the next one tried. When all fail,
     * or no list exists, the shared PreallocatedException instance is thrown.
     */
    private ResourceEntry decodeWithReaders(ByteStreamWrapper image) throws PreallocatedException {
        ResourceEntry entry;
        if (readers != null) {
            for (CodeReader reader : readers) {
                try {
                    entry = reader.decode(image, hints);
                    return entry;
                } catch (NoStackTraceException e) {
                }
            }
        }
        throw PreallocatedException.getInstance();
    }

    @Override
    public final void reset() {
        if (readers != null) {
            for (CodeReader reader : readers) {
                reader.reset();
            }
        }
    }

    @Override
    public final ResourceEntry decode(ByteStreamWrapper image) throws PreallocatedException {
        // Null hints mean each call here builds the full default reader list again.
        setHints(null);
        return decodeWithReaders(image);
    }

    @Override
    public final ResourceEntry decode(ByteStreamWrapper image, Map<DecodeHintType, ?> hints) throws PreallocatedException {
        setHints(hints);
        return decodeWithReaders(image);
    }

    public final void setHints(Map<DecodeHintType, ?> hints) {
        this.hints = hints;
        // TRY_HARDER counts whenever it is present as a key, whatever its value.
        boolean tryHarder = hints != null && hints.containsKey(DecodeHintType.TRY_HARDER);
        Collection<BarcodeFormat> formats = hints == null ? null : (Collection) hints.get(DecodeHintType.POSSIBLE_FORMATS);
        List<CodeReader> readers = new ArrayList();
        boolean addOneDReader;
        if (formats != null) {
            // Any of the first eleven formats calls for MultiFormatReader.
            if (formats.contains(BarcodeFormat.FORMAT_1) || formats.contains(BarcodeFormat.FORMAT_2) || formats.contains(BarcodeFormat.FORMAT_3) || formats.contains(BarcodeFormat.FORMAT_4) || formats.contains(BarcodeFormat.FORMAT_5) || formats.contains(BarcodeFormat.FORMAT_6) || formats.contains(BarcodeFormat.FORMAT_7) || formats.contains(BarcodeFormat.FORMAT_8) || formats.contains(BarcodeFormat.FORMAT_9) || formats.contains(BarcodeFormat.FORMAT_10) || formats.contains(BarcodeFormat.FORMAT_11)) {
                addOneDReader = true;
            } else {
                addOneDReader = false;
            }
            // For example, formats {FORMAT_1, FORMAT_13} without TRY_HARDER give
            // [MultiFormatReader, QrCodeReader]; with TRY_HARDER they give [QrCodeReader,
            // MultiFormatReader].
            if (addOneDReader && !tryHarder) {
                readers.add(new MultiFormatReader(hints));
            }
            if (formats.contains(BarcodeFormat.FORMAT_12)) {
                readers.add(new DefaultReaderA());
            }
            if (formats.contains(BarcodeFormat.FORMAT_13)) {
                readers.add(new QrCodeReader());
            }
            if (formats.contains(BarcodeFormat.FORMAT_14)) {
                readers.add(new DefaultReaderC());
            }
            if (formats.contains(BarcodeFormat.FORMAT_15)) {
                readers.add(new DefaultReaderD());
            }
            if (formats.contains(BarcodeFormat.FORMAT_16)) {
                readers.add(new DefaultReaderE());
            }
            if (addOneDReader && tryHarder) {
                readers.add(new MultiFormatReader(hints));
            }
        }
        // When no formats were given, or none of them matched a reader, falls back to all five
        // specific readers, with MultiFormatReader at the front or back as above.
        if (readers.isEmpty()) {
            if (!tryHarder) {
                readers.add(new MultiFormatReader(hints));
            }
            readers.add(new DefaultReaderA());
            readers.add(new QrCodeReader());
            readers.add(new DefaultReaderC());
            readers.add(new DefaultReaderD());
            readers.add(new DefaultReaderE());
            if (tryHarder) {
                readers.add(new MultiFormatReader(hints));
            }
        }
        this.readers = (CodeReader[]) readers.toArray(new CodeReader[readers.size()]);
    }

    public final ResourceEntry decodeWithDefaultHints(ByteStreamWrapper image) throws PreallocatedException {
        // Defaults are built only when no list exists, so hints set earlier stay in effect.
        if (readers == null) {
            setHints(null);
        }
        return decodeWithReaders(image);
    }
}
