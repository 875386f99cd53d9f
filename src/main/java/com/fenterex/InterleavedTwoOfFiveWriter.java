/*
 * Encodes an even-length string of digits as an Interleaved 2 of 5 pattern of modules. The pattern
 * is a start pattern, then each pair of digits with their width entries interleaved, then a stop
 * pattern. The four-argument encode accepts only BarcodeFormat.ITF and passes everything else on
 * to OneDimensionalWriter.
 */
package com.fenterex;

import com.decoder.StringDecoder;

import java.util.Map;

/**
 * 交错的 2/5 条码编码 ITF（交叉 25）
 */
public final class InterleavedTwoOfFiveWriter extends OneDimensionalWriter {
    private static final int[] startPattern = {1, 1, 1, 1};
    private static final int[] stopPattern = {3, 1, 1};

    @Override
    public final boolean[] encode(String contents) {
        int len = contents.length();
        // The digits are encoded in pairs, so an odd length is rejected with a decoded message.
        if (len % 2 != 0) {
            String builder = StringDecoder.decode(new byte[]{},new byte[]{});
            throw new IllegalArgumentException(builder);
        }

        if (len > 80) {
            StringBuilder sb = new StringBuilder();
            String builder = DecodedTextBuilder.decodeAndAppend(new byte[]{},new byte[]{},sb,len);
            throw new IllegalArgumentException(builder);
        }

        // The array reserves 9 modules for the start and stop patterns together (4 + 5) plus 9 per
        // digit, so 4 digits give 45.
        boolean[] result = new boolean[9 + 9 * len];
        int pos = OneDimensionalWriter.appendPattern(result, 0, startPattern, true);

        for (int i = 0; i < len; i += 2) {
            // A non-digit character gives -1 from Character.digit, and the table lookup then
            // throws.
            int one = Character.digit(contents.charAt(i), 10);
            int two = Character.digit(contents.charAt(i + 1), 10);

            int[] encoding = new int[18];
            // Even slots take the first digit's widths and odd slots the second digit's,
            // alternating with every appended element.
            for (int j = 0; j < 5; j++) {
                encoding[2 * j] = NumericBarcodeReader.digitEncodings[one][j];
                encoding[2 * j + 1] = NumericBarcodeReader.digitEncodings[two][j];
            }

            // appendPattern returns how many modules it wrote, so adding that to pos moves past
            // the pair.
            pos += OneDimensionalWriter.appendPattern(result, pos, encoding, true);
        }

        OneDimensionalWriter.appendPattern(result, pos, stopPattern, true);
        return result;
    }

    @Override
    public final BitMatrix encode(String contents, BarcodeFormat format,
                            int width, int height, Map<DecodeHint,?> hints) {
        if (format != BarcodeFormat.ITF) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{},new byte[]{}) + format);
        }
        return super.encode(contents, format, width, height, hints);
    }
}
