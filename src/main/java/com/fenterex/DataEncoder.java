/*
 * Turns a string into a sequence of codeword characters padded out to a symbol's capacity. encode
 * loads an EncoderState with the data, category and two symbol tables. It may emit a marker
 * codeword for one of two prefixes, then repeatedly passes the state to the encoder chosen by the
 * current mode index. Each encoder consumes input and can ask for a switch by setting a next mode,
 * and selectMode can compute that mode by comparing estimated costs. Once the input is used up,
 * the state is flushed and the output is padded to capacity. throwInvalidChar builds the exception
 * for a rejected character.
 */
package com.fenterex;

import com.decoder.StringDecoder;

import java.util.Arrays;

public final class DataEncoder {
    private static final String PREFIX_PRIMARY =
            StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String PREFIX_SECONDARY =
            StringDecoder.decode(new byte[]{}, new byte[]{});

    public static String encode(String data, Category category, SymbolTable currentSymbolTable, SymbolTable summarySymbolTable) {
        // The array order defines the mode numbers: indexes 0 to 5 are the values used by
        // getNextMode and returned by selectMode, so reordering the array changes which encoder
        // each mode runs.
        ResultCallback3[] encoders = new ResultCallback3[]{
                new DigitPairEncoder(), new ModeOneEncoder(), new ModeTwoEncoder(),
                new ModeThreeEncoder(), new PayloadDecoder(), new ModeFiveEncoder()
        };
        EncoderState state = new EncoderState(data);
        state.setCategory(category);
        state.setTables(currentSymbolTable, summarySymbolTable);
        int mode = 0;
        // When the data starts with the primary prefix, codeword 236 is emitted and pos moves past
        // the prefix so no encoder sees it; the secondary prefix does the same with 237. Only the
        // first prefix that matches is handled.
        if (data.startsWith(PREFIX_PRIMARY) && data.endsWith("")) {
            state.appendChar((char) 236);
            state.beginSegment();
            state.pos = state.pos + PREFIX_PRIMARY.length();
        } else if (data.startsWith(PREFIX_SECONDARY) && data.endsWith("")) {
            state.appendChar((char) 237);
            state.beginSegment();
            state.pos = state.pos + PREFIX_SECONDARY.length();
        }
        // Each pass lets the current encoder consume input. A non-negative next mode switches
        // encoders for the following pass and is then cleared so it is not applied twice.
        while (state.hasMore()) {
            encoders[mode].onResult(state);
            if (state.getNextMode() >= 0) {
                mode = state.getNextMode();
                state.clearNextMode();
            }
        }
        // The count is read before flush, so the check below uses the count as it stood when the
        // input ran out.
        int codewordCount = state.getCodewordCount();
        state.flush();
        int capacity = state.getSymbolInfo().getCapacity();
        // Outside modes 0 and 5, codeword 254 is appended when that pre-flush count was below
        // capacity, before any padding starts.
        if (codewordCount < capacity && mode != 0 && mode != 5) {
            state.appendChar('þ');
        }
        StringBuilder out = state.getBuilder();
        // The first free slot always gets 129; only the slots after it use the computed values.
        if (out.length() < capacity) {
            out.append('\u0081');
        }
        // Fill the remaining capacity with position-dependent padding values
        while (out.length() < capacity) {
            // The value depends on the 1-based position. With 3 codewords so far, (4*149)%253 =
            // 90, plus 130 gives 220. With 5 codewords, (6*149)%253 = 135, giving 265, which wraps
            // to 11. Every pad therefore stays within 1..254.
            int pad = ((out.length() + 1) * 149) % 253 + 1 + 129;
            if (pad > 254) {
                pad -= 254;
            }
            out.append((char) pad);
        }
        return state.getBuilder().toString();
    }

    // Estimates the cost of each of the six encoders for the remaining data and returns the cheapest one
    static int selectMode(String data, int startPos, int currentMode) {
        // With no input left from startPos, the current mode is kept.
        if (startPos >= data.length()) {
            return currentMode;
        }
        float[] charCounts;
        // Starting costs: staying in the current mode costs 0. Switching costs 1 (1.25 for mode 5)
        // from mode 0, or 2 (2.25) from any other mode, where mode 0 itself starts at 1.
        if (currentMode == 0) {
            charCounts = new float[]{0.0f, 1.0f, 1.0f, 1.0f, 1.0f, 1.25f};
        } else {
            charCounts = new float[]{1.0f, 2.0f, 2.0f, 2.0f, 2.0f, 2.25f};
            charCounts[currentMode] = 0.0f;
        }
        int charsProcessed = 0;
        while (true) {
            int idx = startPos + charsProcessed;
            // At the end of the data the decision uses rounded-up totals. Mode 0 wins whenever it
            // ties for the minimum, modes 5, 4, 2 and 3 win only when they alone hold it, and mode
            // 1 wins otherwise.
            if (idx == data.length()) {
                byte[] charCountTimes = new byte[6];
                int[] charCountsInt = new int[6];
                Arrays.fill(charCountTimes, (byte) 0);
                int min = Integer.MAX_VALUE;
                for (int index = 0; index < 6; index++) {
                    int lookup = (int) Math.ceil(charCounts[index]);
                    charCountsInt[index] = lookup;
                    if (min > lookup) {
                        // A smaller cost resets the tie markers, so afterwards charCountTimes
                        // flags exactly the modes sharing the minimum and minCount counts them.
                        Arrays.fill(charCountTimes, (byte) 0);
                        min = lookup;
                    }
                    if (min == lookup) {
                        charCountTimes[index] = (byte) (charCountTimes[index] + 1);
                    }
                }
                int minCount = 0;
                for (int index = 0; index < 6; index++) {
                    minCount += charCountTimes[index];
                }
                if (charCountsInt[0] == min) {
                    return 0;
                }
                if (minCount == 1 && charCountTimes[5] > 0) {
                    return 5;
                }
                if (minCount == 1 && charCountTimes[4] > 0) {
                    return 4;
                }
                if (minCount == 1 && charCountTimes[2] > 0) {
                    return 2;
                }
                if (minCount == 1 && charCountTimes[3] > 0) {
                    return 3;
                }
                return 1;
            }
            char ch = data.charAt(idx);
            charsProcessed++;
            boolean isDigit = ch >= '0' && ch <= '9';
            // Mode 0 charges half a codeword per digit. Any other character first rounds up a
            // pending half, then adds 1, or 2 for characters 128..255.
            if (isDigit) {
                charCounts[0] = charCounts[0] + 0.5f;
            } else if (isExtendedAscii(ch)) {
                charCounts[0] = (float) Math.ceil(charCounts[0]);
                charCounts[0] = charCounts[0] + 2.0f;
            } else {
                charCounts[0] = (float) Math.ceil(charCounts[0]);
                charCounts[0] = charCounts[0] + 1.0f;
            }
            // Modes 1 and 2 charge 2/3 for space, digits and capital or small letters
            // respectively, 8/3 for characters 128..255 and 4/3 for the rest.
            boolean spaceOrDigit = ch == ' ' || (ch >= '0' && ch <= '9');
            boolean upperSet = spaceOrDigit || (ch >= 'A' && ch <= 'Z');
            if (upperSet) {
                charCounts[1] = charCounts[1] + 0.6666667f;
            } else if (isExtendedAscii(ch)) {
                charCounts[1] = charCounts[1] + 2.6666667f;
            } else {
                charCounts[1] = charCounts[1] + 1.3333334f;
            }
            boolean spaceOrDigitLower = ch == ' ' || (ch >= '0' && ch <= '9');
            boolean lowerSet = spaceOrDigitLower || (ch >= 'a' && ch <= 'z');
            if (lowerSet) {
                charCounts[2] = charCounts[2] + 0.6666667f;
            } else if (isExtendedAscii(ch)) {
                charCounts[2] = charCounts[2] + 2.6666667f;
            } else {
                charCounts[2] = charCounts[2] + 1.3333334f;
            }
            // Mode 3's cheap set is CR, '*', '>', space, digits and capitals. Mode 4 charges 3/4
            // for space through '^'. Mode 5 charges 1 for every character.
            boolean specialChar = ch == '\r' || ch == '*' || ch == '>';
            boolean specialOrSpaceDigit = specialChar || ch == ' ' || (ch >= '0' && ch <= '9');
            boolean specialSet = specialOrSpaceDigit || (ch >= 'A' && ch <= 'Z');
            if (specialSet) {
                charCounts[3] = charCounts[3] + 0.6666667f;
            } else if (isExtendedAscii(ch)) {
                charCounts[3] = charCounts[3] + 4.3333335f;
            } else {
                charCounts[3] = charCounts[3] + 3.3333333f;
            }
            boolean printable = ch >= ' ' && ch <= '^';
            if (printable) {
                charCounts[4] = charCounts[4] + 0.75f;
            } else if (isExtendedAscii(ch)) {
                charCounts[4] = charCounts[4] + 4.25f;
            } else {
                charCounts[4] = charCounts[4] + 3.25f;
            }
            charCounts[5] = charCounts[5] + 1.0f;
            // After at least four characters an early decision is possible. For example, from mode
            // 0 with "1234", mode 0 totals 2, modes 1 to 4 round up to 4 and mode 5 to
            // ceil(5.25)=6, so mode 0 is returned.
            if (charsProcessed >= 4) {
                int[] charCountsInt = new int[6];
                byte[] charCountTimes = new byte[6];
                Arrays.fill(charCountTimes, (byte) 0);
                int min = Integer.MAX_VALUE;
                int minCount = 0;
                for (int index = 0; index < 6; index++) {
                    int lookup = (int) Math.ceil(charCounts[index]);
                    charCountsInt[index] = lookup;
                    if (min > lookup) {
                        Arrays.fill(charCountTimes, (byte) 0);
                        min = lookup;
                    }
                    if (min == lookup) {
                        charCountTimes[index] = (byte) (charCountTimes[index] + 1);
                    }
                }
                for (int index = 0; index < 6; index++) {
                    minCount += charCountTimes[index];
                }
                int iLookup = charCountsInt[0];
                int cLookup = charCountsInt[5];
                // Here mode 0 must be strictly cheaper than every other mode, unlike the
                // end-of-data rule.
                if (iLookup < cLookup && iLookup < charCountsInt[1] && iLookup < charCountsInt[2] && iLookup < charCountsInt[3] && iLookup < charCountsInt[4]) {
                    return 0;
                }
                // Mode 5 wins if it beats mode 0, or if none of modes 1 to 4 shares the minimum.
                if (cLookup < iLookup || (charCountTimes[1] + charCountTimes[2] + charCountTimes[3] + charCountTimes[4]) == 0) {
                    return 5;
                }
                if (minCount == 1 && charCountTimes[4] > 0) {
                    return 4;
                }
                if (minCount == 1 && charCountTimes[2] > 0) {
                    return 2;
                }
                if (minCount == 1 && charCountTimes[3] > 0) {
                    return 3;
                }
                // Mode 1 needs a margin: its cost plus 1 must stay below modes 0, 5, 4 and 2,
                // otherwise scanning continues with the next character.
                if (charCountsInt[1] + 1 >= iLookup || charCountsInt[1] + 1 >= cLookup || charCountsInt[1] + 1 >= charCountsInt[4] || charCountsInt[1] + 1 >= charCountsInt[2]) {
                    continue;
                }
                // If mode 1 is also below mode 3 it wins. An equal mode 3 triggers the look-ahead,
                // and a cheaper mode 3 keeps scanning.
                if (charCountsInt[1] < charCountsInt[3]) {
                    return 1;
                }
                if (charCountsInt[1] != charCountsInt[3]) {
                    continue;
                } else {
                    // Tie between modes 1 and 3: look ahead for a character only mode 3 handles
                    int lookAhead = startPos + charsProcessed + 1;
                    // The scan walks forward while characters stay in mode 3's cheap set. Meeting
                    // CR, '*' or '>' picks mode 3, while a character outside the set or the end of
                    // the data picks mode 1.
                    while (lookAhead < data.length()) {
                        char next = data.charAt(lookAhead);
                        boolean nextSpecial = next == '\r' || next == '*' || next == '>';
                        if (!nextSpecial) {
                            boolean nextSpecialChar = next == '\r' || next == '*' || next == '>';
                            boolean nextSpecialOrSpaceDigit = nextSpecialChar || next == ' ' || (next >= '0' && next <= '9');
                            boolean nextSpecialSet = nextSpecialOrSpaceDigit || (next >= 'A' && next <= 'Z');
                            if (!nextSpecialSet) {
                                break;
                            } else {
                                lookAhead++;
                            }
                        } else {
                            return 3;
                        }
                    }
                    return 1;
                }
            }
        }
    }

    /**
     * The range is inclusive on both ends, so 128 and 255 both count.
     */
    static boolean isExtendedAscii(char ch) {
        return ch >= 128 && ch <= 255;
    }

    /**
     * This method always throws. Integer.toHexString of a char gives at most four digits, so 4 -
     * length is never negative. The substring prepends that many characters of a decoded string,
     * making the hex part four characters long.
     */
    static void throwInvalidChar(char ch) {
        String hexString = Integer.toHexString(ch);
        String padded = StringDecoder.decode(new byte[]{}, new byte[]{}).substring(0, 4 - hexString.length()) + hexString;
        throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}) + ch + StringDecoder.decode(new byte[]{}, new byte[]{}) + padded + ")");
    }
}
