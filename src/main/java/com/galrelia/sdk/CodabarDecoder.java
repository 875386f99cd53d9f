/*
 * Decodes a Codabar barcode from one binarized image row. decodeRow first turns the row into
 * alternating white and black run lengths in the counters array. It then tries candidate start
 * positions, calling matchPattern to classify seven runs as wide or narrow and look the resulting
 * bit pattern up in PATTERNS. From a start character with enough quiet zone, it reads characters
 * up to a stop character and checks every element width against averaged narrow and wide sizes.
 * The indices are then mapped through ALPHABET. counters, counterCount and decoded are
 * per-instance buffers reset at the start of each decodeRow call, so one instance should serve one
 * call at a time.
 */
package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

import java.util.Arrays;
import java.util.EnumMap;

public final class CodabarDecoder extends OneDReader {
    /**
     * Characters indexed by their position in PATTERNS; decoded holds these indices until the
     * final mapping step.
     */
    public static final char[] ALPHABET;
    /**
     * Seven-bit wide/narrow patterns, one per character, with bit 6 for the first element and bit
     * 0 for the seventh.
     */
    public static final int[] PATTERNS;
    /**
     * Characters allowed as start or stop symbols.
     */
    public static final char[] START_END_CHARS;
    public final StringBuilder decoded;
    /**
     * Run lengths of the current row; index 0 is always the white run before the first bar, so
     * bars sit at odd indices.
     */
    public int[] counters;
    public int counterCount;

    static {
        ALPHABET = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}).toCharArray();
        PATTERNS = new int[]{};
        START_END_CHARS = new char[]{'A', 'B', 'C', 'D'};
    }

    public CodabarDecoder() {
        this.decoded = new StringBuilder(20);
        this.counters = new int[80];
        this.counterCount = 0;
    }

    public static boolean containsChar(char[] chars, char c) {
        if (chars != null) {
            for (char ch : chars) {
                if (ch == c) {
                    return true;
                }
            }
        }
        return false;
    }

    /**
     * Returns the PATTERNS index of the seven runs beginning at start, or -1 if no entry matches
     * or if the run following the seventh element (start + 7) does not exist.
     */
    public final int matchPattern(int start) {
        int end = start + 7;
        int[] counts = this.counters;
        int index = 0;
        if (end >= this.counterCount) {
            return -1;
        }
        int minSpace = Integer.MAX_VALUE;
        int minBar = Integer.MAX_VALUE;
        int maxBar = 0;
        for (int i = start; i < end; i += 2) {
            int width = counts[i];
            if (width < minBar) {
                minBar = width;
            }
            if (width > maxBar) {
                maxBar = width;
            }
        }
        // Bars and spaces get separate midpoint thresholds, e.g. bars 2, 2, 6, 2 give (2 + 6) / 2
        // = 4, so only the 6 counts as wide; if all bars are equal, none exceeds the threshold and
        // all read as narrow.
        int barThreshold = (minBar + maxBar) / 2;
        int maxSpace = 0;
        for (int i = start + 1; i < end; i += 2) {
            int width = counts[i];
            if (width < minSpace) {
                minSpace = width;
            }
            if (width > maxSpace) {
                maxSpace = width;
            }
        }
        int spaceThreshold = (minSpace + maxSpace) / 2;
        // bit is shifted before first use, so element 0 sets 64 and element 6 sets 1; a pattern
        // whose only wide element is the third yields 16.
        int bit = 128;
        int pattern = 0;
        for (int i = 0; i < 7; i++) {
            // Even offsets from start are bars and odd offsets are spaces.
            int threshold = (i & 1) == 0 ? barThreshold : spaceThreshold;
            bit >>= 1;
            if (counts[start + i] > threshold) {
                pattern |= bit;
            }
        }
        // Linear search; the first matching index wins.
        while (true) {
            int[] patterns = PATTERNS;
            if (index >= patterns.length) {
                return -1;
            }
            if (patterns[index] == pattern) {
                return index;
            }
            index++;
        }
    }

    @Override // com.galrelia.sdk.OneDReader
    public final CodeResult decodeRow(int rowNumber, BitArray row, EnumMap hints) throws NotFoundException2 {
        // Both buffers are reused across calls, so stale runs from an earlier row must be cleared.
        Arrays.fill(this.counters, 0);
        this.counterCount = 0;
        // Skipping to the first white pixel makes counters[0] a white run; a row with no white
        // pixel fails at once.
        int position = row.nextClearBit(0);
        int end = row.size;
        if (position >= end) {
            throw NotFoundException2.INSTANCE;
        }
        boolean countingWhite = true;
        int runLength = 0;
        while (position < end) {
            // True while the pixel still has the colour being counted; a change ends the run.
            if (row.get(position) ^ countingWhite) {
                runLength++;
            } else {
                int[] counts = this.counters;
                int index = this.counterCount;
                counts[index] = runLength;
                int newCount = index + 1;
                this.counterCount = newCount;
                // The array doubles whenever it fills, so counters[counterCount] is always
                // writable for the next run.
                if (newCount >= counts.length) {
                    int[] grown = new int[newCount * 2];
                    System.arraycopy(counts, 0, grown, 0, newCount);
                    this.counters = grown;
                }
                countingWhite = !countingWhite;
                runLength = 1;
            }
            position++;
        }
        int[] runs = this.counters;
        int lastIndex = this.counterCount;
        // The last run ends at the row's edge and is never closed by a colour change, so it is
        // flushed here.
        runs[lastIndex] = runLength;
        int finalCount = lastIndex + 1;
        this.counterCount = finalCount;
        if (finalCount >= runs.length) {
            int[] grown = new int[finalCount * 2];
            System.arraycopy(runs, 0, grown, 0, finalCount);
            this.counters = grown;
        }
        // Candidates begin on bars, so the search starts at 1 and steps over one bar and space
        // pair at a time.
        int start = 1;
        while (start < this.counterCount) {
            int startChar = matchPattern(start);
            if (startChar != -1 && containsChar(START_END_CHARS, ALPHABET[startChar])) {
                int patternSize = 0;
                for (int j = start; j < start + 7; j++) {
                    patternSize += this.counters[j];
                }
                // Needs a white run before the start character of at least half that character's
                // width, e.g. width 40 needs 20, unless the character begins at the row edge.
                if (start == 1 || this.counters[start - 1] >= patternSize / 2) {
                    this.decoded.setLength(0);
                    int nextStart = start;
                    while (true) {
                        int charOffset = matchPattern(nextStart);
                        if (charOffset == -1) {
                            throw NotFoundException2.INSTANCE;
                        }
                        // Stores the PATTERNS index, not the character, so the width checks below
                        // can look the pattern up again.
                        this.decoded.append((char) charOffset);
                        // Each character spans seven elements plus one inter-character gap.
                        nextStart += 8;
                        // Reading stops at a start/stop character after the first one, or when the
                        // runs run out.
                        if ((this.decoded.length() > 1 && containsChar(START_END_CHARS, ALPHABET[charOffset])) || nextStart >= this.counterCount) {
                            break;
                        }
                    }
                    // The run at nextStart - 1 is the white after the last character; offsets -8
                    // to -2 sum that character's seven elements.
                    int trailingWhitespace = this.counters[nextStart - 1];
                    int lastPatternSize = 0;
                    for (int j = -8; j < -1; j++) {
                        lastPatternSize += this.counters[nextStart + j];
                    }
                    // Unless the row ended, the trailing white must be at least half the last
                    // character's width.
                    if (nextStart < this.counterCount && trailingWhitespace < lastPatternSize / 2) {
                        throw NotFoundException2.INSTANCE;
                    }
                    // Category is bit 0 for a space and bit 1 for wide: 0 narrow bar, 1 narrow
                    // space, 2 wide bar, 3 wide space.
                    int[] sizes = new int[4];
                    int[] sampleCounts = new int[4];
                    int lastCharIndex = this.decoded.length() - 1;
                    int pos = start;
                    int charIndex = 0;
                    while (true) {
                        int pattern = PATTERNS[this.decoded.charAt(charIndex)];
                        // Walking j from 6 down while shifting the pattern right pairs bit 0 with
                        // element 6, matching the order matchPattern builds.
                        for (int j = 6; j >= 0; j--) {
                            int category = (j & 1) + ((pattern & 1) << 1);
                            sizes[category] = sizes[category] + this.counters[pos + j];
                            sampleCounts[category] = sampleCounts[category] + 1;
                            pattern >>= 1;
                        }
                        if (charIndex >= lastCharIndex) {
                            // Accepted width range for each kind of element (narrow/wide, bar/space)
                            float[] maxes = new float[4];
                            float[] mins = new float[4];
                            // For bars (j = 0) and spaces (j = 1), narrow spans 0 to the midpoint
                            // of the narrow and wide averages, and wide spans that midpoint to
                            // about twice the wide average. For example, a narrow average of 2
                            // with wide total 30 over 5 gives a bound of 4 and a wide maximum of
                            // (60 + 1.5) / 5 = 12.3.
                            for (int j = 0; j < 2; j++) {
                                mins[j] = 0.0f;
                                int wide = j + 2;
                                float narrowAverage = (float) sizes[j] / sampleCounts[j];
                                float wideSize = sizes[wide];
                                float wideCount = sampleCounts[wide];
                                maxes[j] = mins[wide] = (wideSize / wideCount + narrowAverage) / 2.0f;
                                maxes[wide] = (wideSize * 2.0f + 1.5f) / wideCount;
                            }
                            // A second pass over the same runs rejects the row if any element
                            // falls outside its category's range.
                            int checkPos = start;
                            int checkIndex = 0;
                            while (true) {
                                int checkPattern = PATTERNS[this.decoded.charAt(checkIndex)];
                                for (int j = 6; j >= 0; j--) {
                                    int category = (j & 1) + ((checkPattern & 1) << 1);
                                    float size = this.counters[checkPos + j];
                                    if (size < mins[category] || size > maxes[category]) {
                                        throw NotFoundException2.INSTANCE;
                                    }
                                    checkPattern >>= 1;
                                }
                                if (checkIndex < lastCharIndex) {
                                    checkPos += 8;
                                    checkIndex++;
                                } else {
                                    // Only now are the stored indices replaced by their ALPHABET
                                    // characters.
                                    for (int j = 0; j < this.decoded.length(); j++) {
                                        this.decoded.setCharAt(j, ALPHABET[this.decoded.charAt(j)]);
                                    }
                                    if (!containsChar(START_END_CHARS, this.decoded.charAt(0))) {
                                        throw NotFoundException2.INSTANCE;
                                    }
                                    if (!containsChar(START_END_CHARS, this.decoded.charAt(this.decoded.length() - 1))) {
                                        throw NotFoundException2.INSTANCE;
                                    }
                                    // Requires more than three characters including start and
                                    // stop, i.e. at least two data characters.
                                    if (this.decoded.length() <= 3) {
                                        throw NotFoundException2.INSTANCE;
                                    }
                                    // Start and stop characters are stripped unless the hints
                                    // contain HINT_KEY.
                                    if (hints == null || !hints.containsKey(DecodeHintType.HINT_KEY)) {
                                        this.decoded.deleteCharAt(this.decoded.length() - 1);
                                        this.decoded.deleteCharAt(0);
                                    }
                                    // left is the pixel offset of the first bar; the loop then
                                    // extends the sum through run nextStart - 2, the end of the
                                    // last character's final bar.
                                    int runningCount = 0;
                                    for (int j = 0; j < start; j++) {
                                        runningCount += this.counters[j];
                                    }
                                    float left = runningCount;
                                    while (start < nextStart - 1) {
                                        runningCount += this.counters[start];
                                        start++;
                                    }
                                    String text = this.decoded.toString();
                                    float y = rowNumber;
                                    Vertex leftVertex = new Vertex(left, y);
                                    Vertex rightVertex = new Vertex(runningCount, y);
                                    System.currentTimeMillis();
                                    // Returns the text with two points on this row marking the
                                    // code's left and right ends.
                                    return new CodeResult(text, null, new Vertex[]{leftVertex, rightVertex}, BarcodeFormat.CODABAR, 0);
                                }
                            }
                        } else {
                            pos += 8;
                            charIndex++;
                        }
                    }
                }
            }
            // This candidate failed; move on to the next bar.
            start += 2;
        }
        // No start character in the row led to a valid decode.
        throw NotFoundException2.INSTANCE;
    }
}
