package com.fenterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Map;

/**
 * ReaderChain's 1-D reader: runs the 1-D row readers the hints allow on each row.
 */
public final class MultiFormatReader extends Reader {

    private final Reader[] readers;

    public MultiFormatReader(Map<DecodeHintType, ?> hints) {
        Collection<?> formats = hints == null ? null : (Collection<?>) hints.get(DecodeHintType.POSSIBLE_FORMATS);
        List<Reader> readers = new ArrayList<>();
        if (formats != null) {
            if (formats.contains(BarcodeFormat.EAN_13) || formats.contains(BarcodeFormat.UPC_A)
                    || formats.contains(BarcodeFormat.EAN_8) || formats.contains(BarcodeFormat.UPC_E)) {
                readers.add(new CompositeReader(hints));
            }
            if (formats.contains(BarcodeFormat.CODE_39)) {
                readers.add(new PatternRowDecoder());
            }
            if (formats.contains(BarcodeFormat.ITF)) {
                readers.add(new NumericBarcodeReader());
            }
        }
        if (readers.isEmpty()) {
            readers.add(new CompositeReader(hints));
            readers.add(new PatternRowDecoder());
            readers.add(new NumericBarcodeReader());
        }
        this.readers = readers.toArray(new Reader[0]);
    }

    @Override
    public ResourceEntry decodeRow(int rowNumber, BitVector row, Map<DecodeHintType, ?> hints) throws PreallocatedException {
        for (Reader reader : readers) {
            try {
                return reader.decodeRow(rowNumber, row, hints);
            } catch (NoStackTraceException e) {
                // the next reader
            }
        }
        throw PreallocatedException.getInstance();
    }

    @Override
    public void reset() {
        for (Reader reader : readers) {
            reader.reset();
        }
    }
}
