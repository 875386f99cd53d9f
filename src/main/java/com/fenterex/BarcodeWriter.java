package com.fenterex;

import java.util.Map;

/**
 * Renders text as a barcode image.
 */
public interface BarcodeWriter {

    /**
     * @return the symbol drawn at about width x height (a set bit is black)
     */
    BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<DecodeHint, ?> hints)
            throws BindInfoException;
}
