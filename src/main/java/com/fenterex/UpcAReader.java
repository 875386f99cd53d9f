/*
 * Reads a UPC-A row by decoding it as EAN-13 through an inner reader, then accepting the result
 * only when it starts with 0 and dropping that digit.
 */
package com.fenterex;

import java.util.Map;

/**
 * Reads UPC-A barcodes: an EAN-13 code whose first digit is 0, given without that digit.
 */
public final class UpcAReader extends BaseDecoder {

    /**
     * The one inner decoder that both decodeRow and decodeDigits go through.
     */
    private final RowDecoder ean13Reader = new RowDecoder();

    @Override
    public final ResourceEntry decodeRow(int rowNumber, BitVector row, int[] startGuardRange,
                                         Map<DecodeHintType, ?> hints)
            throws FormatException, ChecksumException, PreallocatedException {
        ResourceEntry result = ean13Reader.decodeRow(rowNumber, row, startGuardRange, hints);
        String text = result.getText();
        // Any other leading digit fails; "0012345678905" passes and becomes "012345678905".
        if (text.charAt(0) != '0') {
            throw FormatException.getInstance();
        }
        // Raw bytes are left null; points and all metadata carry over.
        ResourceEntry upcaResult =
                new ResourceEntry(text.substring(1), null, result.getResultPoints(), BarcodeFormat.UPC_A);
        upcaResult.putAllMetadata(result.getResultMetadata());
        return upcaResult;
    }

    @Override
    protected final int decodeDigits(BitVector row, int[] startRange, StringBuilder result)
            throws ChecksumException, PreallocatedException {
        return ean13Reader.decodeDigits(row, startRange, result);
    }

    @Override
    final BarcodeFormat getFormat() {
        return BarcodeFormat.UPC_A;
    }
}
