/*
 * Scans one row for a start pattern, reads the symbols after it, checks two trailing check
 * characters and expands shift pairs into the final text. Each symbol is six alternating bar and
 * space widths. toBinaryPattern scales them into a bit pattern, and that pattern's index in
 * SYMBOL_VALUES picks the character from SYMBOLS. The pattern equal to CHECK_VALUE marks the start
 * and the symbol '*' ends the data. The builder and counters fields are reused across calls.
 */
package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

import java.util.Arrays;
import java.util.EnumMap;

public final class RssExpandedReader extends OneDReader {

    /**
     * Character order used for checksum values; a character's position in this string is its
     * value.
     */
    public static final String ALPHABET = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});

    /**
     * Indexed in parallel with SYMBOL_VALUES: the entry found for a pattern gives the decoded
     * char, and checksum % 47 picks the expected check character.
     */
    public static final char[] SYMBOLS = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}).toCharArray();

    public static final int[] SYMBOL_VALUES = {};

    /**
     * Pattern value of the start marker, taken from entry 47 of SYMBOL_VALUES.
     */
    public static final int CHECK_VALUE = SYMBOL_VALUES[47];

    public final StringBuilder builder = new StringBuilder(20);

    public final int[] counters = new int[6];

    // Turns module widths into a bit pattern, or -1 if a width is out of range.
    public static int toBinaryPattern(int[] counts) {
        int width = 0;
        for (int count : counts) {
            width += count;
        }
        int size = counts.length;
        int binaryPattern = 0;
        for (int i = 0; i < size; i++) {
            // Each width is scaled to a total of nine modules and rounded, so pixel size does not
            // matter: widths {2,2,2,2,2,8} over 18 pixels become 1,1,1,1,1,4.
            int pattern = Math.round(counts[i] * 9.0f / width);
            if (pattern < 1 || pattern > 4) {
                return -1;
            }
            // Even indices are bars and add that many 1 bits; odd indices are spaces and shift in
            // 0 bits. So 1,1,1,1,1,4 gives binary 101010000, which is 336.
            if ((i & 0x01) == 0) {
                for (int j = 0; j < pattern; j++) {
                    binaryPattern = (binaryPattern << 1) | 0x01;
                }
            } else {
                binaryPattern <<= pattern;
            }
        }
        return binaryPattern;
    }

    /**
     * Walks left from offset-1 and weights each character's ALPHABET index 1, 2, 3 and so on,
     * restarting at 1 once the weight would pass multiplierValues. If the characters before offset
     * have indices 10 then 11, the sum is 1*11 + 2*10 = 31. text.charAt(offset) must then equal
     * SYMBOLS[31], or NoTraceException is thrown.
     */
    public static void verifyChecksum(CharSequence text, int offset, int multiplierValues) throws NoTraceException {
        int checkSum = 0;
        int multiplierCurrentIndex = 1;
        for (int i = offset - 1; i >= 0; i--) {
            checkSum += multiplierCurrentIndex * ALPHABET.indexOf(text.charAt(i));
            multiplierCurrentIndex++;
            if (multiplierCurrentIndex > multiplierValues) {
                multiplierCurrentIndex = 1;
            }
        }
        if (text.charAt(offset) != SYMBOLS[checkSum % 47]) {
            throw NoTraceException.getInstance();
        }
    }

    @Override
    public final CodeResult decodeRow(int rowNumber, BitArray row, EnumMap hints)
            throws StacklessException, NotFoundException2, NoTraceException {
        int width = row.size;
        // Scanning starts at the first set bit, so leading light pixels are skipped and the first
        // counter measures a bar.
        int rowOffset = row.nextSetBit(0);
        int i = 0;
        Arrays.fill(this.counters, 0);
        int[] counters = this.counters;
        int size = counters.length;
        // isWhite is the colour of the run being counted; patternStart is the pixel where the six
        // counted runs begin.
        boolean isWhite = false;
        int patternStart = rowOffset;

        while (rowOffset < width) {
            // True while the pixel keeps the current run's colour, so the run grows; false means a
            // colour change has ended it.
            if (row.get(rowOffset) ^ isWhite) {
                counters[i]++;
            } else {
                int end = size - 1;
                // The window is compared with the start pattern only once all six widths are
                // filled.
                if (i == end) {
                    if (toBinaryPattern(counters) == CHECK_VALUE) {
                        // startEnd holds the start pattern's first pixel and the first pixel after
                        // it; the first result point uses their midpoint.
                        int[] startEnd = {patternStart, rowOffset};
                        int start = row.nextSetBit(startEnd[1]);
                        int rowEnd = row.size;
                        Arrays.fill(counters, 0);
                        StringBuilder result = this.builder;
                        result.setLength(0);
                        int cur = start;
                        do {
                            recordPattern(cur, row, counters);
                            int currentSymbolValue = toBinaryPattern(counters);
                            if (currentSymbolValue < 0) {
                                throw NotFoundException2.INSTANCE;
                            }
                            int currentSymbolIndex = 0;
                            // Linear search for the symbol's pattern; running past the end of
                            // SYMBOL_VALUES means the row holds no known symbol here.
                            while (true) {
                                int[] symbolValues = SYMBOL_VALUES;
                                if (currentSymbolIndex >= symbolValues.length) {
                                    throw NotFoundException2.INSTANCE;
                                }
                                if (symbolValues[currentSymbolIndex] == currentSymbolValue) {
                                    char symbol = SYMBOLS[currentSymbolIndex];
                                    result.append(symbol);
                                    int current = cur;
                                    // current ends at the first pixel after this symbol, and next
                                    // skips the gap to the following set pixel.
                                    for (int k = 0; k < counters.length; k++) {
                                        current += counters[k];
                                    }
                                    int next = row.nextSetBit(current);
                                    if (symbol == '*') {
                                        result.deleteCharAt(result.length() - 1);
                                        int finalStartEnd = 0;
                                        for (int q : counters) {
                                            finalStartEnd += q;
                                        }
                                        // Decoding succeeds only if a set pixel follows the
                                        // terminator before row end; otherwise NotFoundException2
                                        // is thrown.
                                        if (next != rowEnd && row.get(next)) {
                                            // At least the two check characters must come before
                                            // the terminator.
                                            if (result.length() < 2) {
                                                throw NotFoundException2.INSTANCE;
                                            }
                                            int lastPos = result.length();
                                            // The first check character is verified over the data
                                            // with weights up to 20, then the second over the data
                                            // plus the first check character with weights up to
                                            // 15. Both are then dropped.
                                            verifyChecksum(result, lastPos - 2, 20);
                                            verifyChecksum(result, lastPos - 1, 15);
                                            result.setLength(result.length() - 2);
                                            int resultLength = result.length();
                                            StringBuilder finalResultBuilder = new StringBuilder(resultLength);
                                            char c;
                                            // Letters a-d shift the following character into another range.
                                            for (int j = 0; j < resultLength; j++) {
                                                char ch = result.charAt(j);
                                                if (ch >= 'a' && ch <= 'd') {
                                                    // A shift letter as the last character has nothing
                                                    // to modify and raises StacklessException.
                                                    if (j >= resultLength - 1) {
                                                        throw StacklessException.create();
                                                    }
                                                    c = result.charAt(j + 1);
                                                    j++;
                                                    switch (ch) {
                                                        case 'a':
                                                            if (c >= 'A' && c <= 'Z') {
                                                                // 'a' maps A-Z to codes 1-26; for example 'C' (67)
                                                                // minus '@' (64) gives 3.
                                                                finalResultBuilder.append((char) (c - '@'));
                                                                break;
                                                            } else {
                                                                throw StacklessException.create();
                                                            }
                                                        case 'b':
                                                            // 'b' covers five ranges: A-E to 27-31, F-J to
                                                            // 59-63, K-O to 91-95, P-S to 123-126, and T-Z all
                                                            // to 127.
                                                            if (c >= 'A' && c <= 'E') {
                                                                finalResultBuilder.append((char) (c - 38));
                                                                break;
                                                            } else if (c >= 'F' && c <= 'J') {
                                                                finalResultBuilder.append((char) (c - 11));
                                                                break;
                                                            } else if (c >= 'K' && c <= 'O') {
                                                                finalResultBuilder.append((char) (c + 16));
                                                                break;
                                                            } else if (c >= 'P' && c <= 'S') {
                                                                finalResultBuilder.append((char) (c + 43));
                                                                break;
                                                            } else if (c >= 'T' && c <= 'Z') {
                                                                finalResultBuilder.append((char) 127);
                                                                break;
                                                            } else {
                                                                throw StacklessException.create();
                                                            }
                                                        case 'c':
                                                            // 'c' maps A-O to 33-47, so 'A' (65) minus 32 gives
                                                            // '!', and maps Z to ':' (58).
                                                            if (c >= 'A' && c <= 'O') {
                                                                finalResultBuilder.append((char) (c - 32));
                                                                break;
                                                            } else if (c == 'Z') {
                                                                finalResultBuilder.append((char) 58);
                                                                break;
                                                            } else {
                                                                throw StacklessException.create();
                                                            }
                                                        case 'd':
                                                            // 'd' adds 32, turning A-Z into a-z, so "dH" yields
                                                            // 'h'.
                                                            if (c >= 'A' && c <= 'Z') {
                                                                finalResultBuilder.append((char) (c + ' '));
                                                                break;
                                                            } else {
                                                                throw StacklessException.create();
                                                            }
                                                        default:
                                                            finalResultBuilder.append('\0');
                                                            break;
                                                    }
                                                } else {
                                                    finalResultBuilder.append(ch);
                                                }
                                            }
                                            String resultString = finalResultBuilder.toString();
                                            // The second point is the terminator's start cur plus
                                            // half its width finalStartEnd, which is its centre.
                                            Vertex[] resultPoints = {
                                                    new Vertex((startEnd[1] + startEnd[0]) / 2.0f, rowNumber),
                                                    new Vertex(cur + finalStartEnd / 2.0f, rowNumber)
                                            };
                                            System.currentTimeMillis();
                                            return new CodeResult(resultString, null, resultPoints,
                                                    BarcodeFormat.RSS_EXPANDED, 0);
                                        }
                                        throw NotFoundException2.INSTANCE;
                                    }
                                    cur = next;
                                    break;
                                }
                                currentSymbolIndex++;
                            }
                        } while (true);
                    }
                    // This is not the start pattern, so the window slides by one bar-space pair.
                    // patternStart moves past the first two widths, the other four shift down, and
                    // i steps back to slot 4.
                    patternStart += counters[0] + counters[1];
                    System.arraycopy(counters, 2, counters, 0, end - 1);
                    counters[end - 1] = 0;
                    counters[end] = 0;
                    i--;
                } else {
                    i++;
                }
                // The pixel that broke the run is the first of the new run, so its count starts at
                // 1.
                counters[i] = 1;
                isWhite = !isWhite;
            }
            rowOffset++;
        }
        throw NotFoundException2.INSTANCE;
    }
}
