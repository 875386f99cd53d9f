package com.fenterex;

import java.util.Map;

/**
 * Base of the one-dimensional writers: the subclass turns the text into a row of modules, this draws the row as
 * bars of the given height, scaled to the given width, with a quiet zone on both sides.
 */
public abstract class OneDimensionalWriter implements BarcodeWriter {

    /** Quiet zone in modules, both sides together, unless {@link DecodeHint#MARGIN} gives another. */
    private static final int DEFAULT_MARGIN = 10;

    /**
     * @return one entry per module, true for a bar
     */
    public abstract boolean[] encode(String contents);

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<DecodeHint, ?> hints) {
        int sidesMargin = DEFAULT_MARGIN;
        if (hints != null && hints.containsKey(DecodeHint.MARGIN)) {
            sidesMargin = Integer.parseInt(hints.get(DecodeHint.MARGIN).toString());
        }
        boolean[] code = encode(contents);

        int inputWidth = code.length;
        int fullWidth = inputWidth + sidesMargin;
        int outputWidth = Math.max(width, fullWidth);
        int outputHeight = Math.max(1, height);
        int multiple = outputWidth / fullWidth;
        int leftPadding = (outputWidth - (inputWidth * multiple)) / 2;

        BitMatrix output = new BitMatrix(outputWidth, outputHeight);
        for (int inputX = 0, outputX = leftPadding; inputX < inputWidth; inputX++, outputX += multiple) {
            if (code[inputX]) {
                output.setRegion(outputX, 0, multiple, outputHeight);
            }
        }
        return output;
    }

    /**
     * @param target     the modules to write into
     * @param pos        where to start writing
     * @param pattern    run widths of alternating colours
     * @param startColor the colour of the first run, true for a bar
     * @return the number of modules written
     */
    static int appendPattern(boolean[] target, int pos, int[] pattern, boolean startColor) {
        boolean color = startColor;
        int numAdded = 0;
        for (int len : pattern) {
            for (int j = 0; j < len; j++) {
                target[pos++] = color;
            }
            numAdded += len;
            color = !color;
        }
        return numAdded;
    }
}
