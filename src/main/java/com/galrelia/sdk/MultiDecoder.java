/*
 * Decodes UPC-A by running an inner reader and keeping only results whose text begins with '0',
 * dropping that digit so the returned text is one character shorter. The whole-image path and both
 * single-row paths, with or without a supplied start guard, all pass through parse; decodeMiddle
 * goes straight to the inner reader without that filter.
 */
package com.galrelia.sdk;

import java.util.EnumMap;

public final class MultiDecoder extends OneDReader2 {

    public final InnerCodeReader delegate = new InnerCodeReader();

    @Override
    public final CodeResult decode(ImageBinarizer image, EnumMap hints) throws StacklessException, NotFoundException2 {
        return parse(delegate.decode(image, hints));
    }

    @Override
    public final CodeResult decodeRow(int rowNumber,
                                       BitArray row,
                                       EnumMap hints)
            throws StacklessException, NotFoundException2, NoTraceException {
        OneDReader2 reader = delegate;
        // The start guard is found on the row by findStartPattern before delegating, and the inner
        // reader decodes from that range.
        return parse(reader.decodeRowInternal(rowNumber, row, OneDReader2.findStartPattern(row), hints));
    }

    @Override
    public final BarcodeFormat getBarcodeFormat() {
        return BarcodeFormat.UPC_A;
    }

    @Override
    public final CodeResult decodeRowInternal(int rowNumber, BitArray row, int[] startGuardRange, EnumMap hints) throws StacklessException, NotFoundException2, NoTraceException {
        return parse(delegate.decodeRowInternal(rowNumber, row, startGuardRange, hints));
    }

    @Override
    public final int decodeMiddle(BitArray row, int[] startRange, StringBuilder resultString) throws NotFoundException2 {
        return delegate.decodeMiddle(row, startRange, resultString);
    }

    // Accepts only results whose text starts with '0' and strips that digit
    public static CodeResult parse(CodeResult candidate) throws StacklessException {
        String stdText = candidate.text;
        // An empty text would throw StringIndexOutOfBoundsException here instead of
        // StacklessException.
        if (stdText.charAt(0) != '0') {
            throw StacklessException.create();
        }
        System.currentTimeMillis();
        // Only the text, points and format carry over; the second argument is null and the last is
        // 0 rather than the candidate's values.
        return new CodeResult(
                stdText.substring(1),
                null,
                candidate.points,
                BarcodeFormat.UPC_A,
                0);
    }

}
