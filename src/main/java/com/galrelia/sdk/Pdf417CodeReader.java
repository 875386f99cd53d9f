package com.galrelia.sdk;

import com.google.zxing.ResultPoint;
import com.google.zxing.pdf417.PDF417Common;
import com.google.zxing.pdf417.decoder.PDF417ScanningDecoder;

import java.util.ArrayList;
import java.util.EnumMap;

/**
 * Reads a PDF417 code: PatternFinder finds the corners of its start and stop patterns, zxing core's scanning decoder
 * reads the rows of codewords between them.
 */
public final class Pdf417CodeReader implements CodeReader {

    @Override
    public final CodeResult decode(ImageBinarizer image, EnumMap hints) throws NotFoundException2, StacklessException, NoTraceException {
        BitMatrix bits = image.getBitMatrix();
        ArrayList found = PatternFinder.findPatterns(bits);
        if (found.isEmpty()) {
            throw NotFoundException2.INSTANCE;
        }
        // The first symbol found
        Vertex[] points = (Vertex[]) found.get(0);
        ResultPoint[] corners = ZxingAdapter.toZxing(points);
        return ZxingAdapter.toResult(ZxingAdapter.handOn(() -> PDF417ScanningDecoder.decode(ZxingAdapter.toZxing(bits),
                corners[4], corners[5], corners[6], corners[7], codewordWidth(points, true), codewordWidth(points, false))),
                points, BarcodeFormat.PDF_417);
    }

    // The narrowest or widest codeword that the start pattern (a codeword wide) and the stop pattern (a module wider)
    // measure, at their top and bottom
    private static int codewordWidth(Vertex[] p, boolean narrowest) {
        int width = narrowest ? Integer.MAX_VALUE : 0;
        int[][] pairs = {{0, 4, PDF417Common.MODULES_IN_CODEWORD}, {1, 5, PDF417Common.MODULES_IN_CODEWORD},
                {6, 2, PDF417Common.MODULES_IN_STOP_PATTERN}, {7, 3, PDF417Common.MODULES_IN_STOP_PATTERN}};
        for (int[] pair : pairs) {
            if (p[pair[0]] != null && p[pair[1]] != null) {
                int measured = (int) Math.abs(p[pair[0]].coordX - p[pair[1]].coordX) * PDF417Common.MODULES_IN_CODEWORD / pair[2];
                width = narrowest ? Math.min(width, measured) : Math.max(width, measured);
            }
        }
        return width;
    }

    @Override
    public final void reset() {
    }
}
