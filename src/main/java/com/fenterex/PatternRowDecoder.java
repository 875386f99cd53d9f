/*
 * Decodes one scanned row of bars and spaces into a CODE_39 ResourceEntry. decodeRow moves a
 * nine-width window along the row until findPatternIndex classifies it as the guard pattern behind
 * a quiet zone. It then reads one character pattern at a time, mapping each pattern code through
 * encodingTable to the same index in symbolTable. A '*' symbol ends the text, and the optional
 * checksum and escape expansion run on the buffered result. The entry is built with the midpoints
 * of the guard and the terminator. The counters array and resultBuilder are per-instance buffers
 * that every call reuses.
 */
package com.fenterex;

import com.strings.StringDecoder;

import java.util.Arrays;
import java.util.Map;

public final class PatternRowDecoder extends Reader {
    /**
     * symbolTable and encodingTable are parallel: a pattern code found at some index of
     * encodingTable decodes to the character at that index of symbolTable.
     */
    static final String symbolTable;
    static final int[] encodingTable;
    /**
     * The pattern code that findPatternIndex must return for the sliding window before character
     * decoding begins.
     */
    static final int guardValue;
    static {
        guardValue = 148;
        symbolTable = StringDecoder.decode(new byte[]{}, new byte[]{});
        checksumAlphabet = StringDecoder.decode(new byte[]{}, new byte[]{});
        encodingTable = new int[]{
        };
    }
    private final boolean checkChecksum;
    /**
     * Each character's index here is its value: the values of all data characters are summed, and
     * the sum mod 43 picks the expected check character from this same string.
     */
    private static final String checksumAlphabet;
    private final boolean alphaMode;
    /**
     * Nine run widths alternating bar and space, starting with a bar. decodeRow resets this buffer
     * and resultBuilder at entry and reuses them, so overlapping calls on one instance would mix
     * their data.
     */
    private final int[] counters;
    private final StringBuilder resultBuilder;

    @Override
    public final ResourceEntry decodeRow(int rowNumber, BitVector row, Map<DecodeHintType,?> hints) throws FormatException, ChecksumException, PreallocatedException {

        int[] counters = this.counters;
        Arrays.fill(counters, 0);
        StringBuilder result = this.resultBuilder;
        result.setLength(0);

        int width = row.getSize();
        int start = row.nextSetBit(0);

        // counterPos is the slot of the run currently being measured.
        int counterPos = 0;
        int patternStart = start;
        // bool is true while a space is being measured, so getBit(start) ^ bool is true whenever
        // the pixel has the color of the current run.
        boolean bool = false;
        int patternMatched;

        int nextPos;
        while (start < width) {
            if (row.getBit(start) ^ bool) {
                counters[counterPos]++;
            } else {
                // All nine widths are recorded, and this pixel begins a tenth run.
                if (counterPos == counters.length - 1) {
                    // the guard pattern must be preceded by a quiet zone of at least half its width
                    if (findPatternIndex(counters) == guardValue
                            && row.isRangeClear(
                                Math.max(0, patternStart - (start - patternStart) / 2), patternStart)) {
                        // Example: a guard spanning 40 to 60 is 20 wide and passes only if pixels
                        // 30 to 39 are clear; its span is kept for the left result point.
                        int[] savePatternRange = { patternStart, start };
                        // Decoding resumes at the first bar after the guard, so the guard itself
                        // never reaches result.
                        int nextStart = row.nextSetBit(start);
                        int end = row.getSize();

                        // Each pass reads one character; the loop ends only by returning at '*' or
                        // by throwing.
                        while (true) {
                            // counters is refilled for the pattern starting at nextStart and then
                            // classified; a pattern without exactly three wide elements yields -1
                            // and aborts the row.
                            recordPattern(nextStart, row, counters);
                            patternMatched = findPatternIndex(counters);
                            if (patternMatched < 0) {
                                throw PreallocatedException.getInstance();
                            }
                            int index = 0;

                            // Linear search of encodingTable; a code that is absent makes the row
                            // undecodable.
                            while (true) {
                                if (index >= encodingTable.length) {
                                    throw PreallocatedException.getInstance();
                                }

                                if (encodingTable[index] == patternMatched) {
                                    char decodedChar = symbolTable.charAt(index);
                                    result.append(decodedChar);
                                    // nextPos becomes the first pixel past this character,
                                    // nextStart plus its nine widths (for example 300 + 40 = 340);
                                    // followingStart skips the gap to the next bar.
                                    nextPos = nextStart;
                                    for (int k = 0; k < counters.length; k++) {
                                        nextPos += counters[k];
                                    }

                                    int followingStart = row.nextSetBit(nextPos);
                                    // '*' marks the end of the message and is removed from the
                                    // text.
                                    if (decodedChar == '*') {
                                        result.setLength(result.length() - 1);
                                        int lastPatternSize = 0;

                                        for(int a : counters) {
                                            lastPatternSize += a;
                                        }

                                        // reject when the trailing quiet zone is shorter than half the last pattern
                                        if (followingStart == end || (followingStart - nextStart - lastPatternSize) * 2 >= lastPatternSize) {
                                            // Example: nextStart 300 and lastPatternSize 40 end
                                            // the pattern at 340; a next bar at 360 leaves a gap
                                            // of 20, and 20 * 2 >= 40 accepts, while a bar at 345
                                            // rejects. Reaching the row end also accepts.
                                            int length;
                                            StringBuilder decodedText;
                                            int i;
                                            char c;
                                            int j;
                                            // The last character is the check character. Example:
                                            // data values 10, 20 and 30 sum to 60, and 60 % 43 =
                                            // 17, so the check must equal
                                            // checksumAlphabet.charAt(17); it is then cut off.
                                            if (checkChecksum) {
                                                length = result.length() - 1;
                                                // counterPos is reused here as the running sum, no
                                                // longer as an index into counters.
                                                counterPos = 0;

                                                for(j = 0; j < length; ++j) {
                                                    counterPos += checksumAlphabet.indexOf(resultBuilder.charAt(j));
                                                }

                                                if (result.charAt(length) != checksumAlphabet.charAt(counterPos % 43)) {
                                                    throw ChecksumException.getInstance();
                                                }

                                                result.setLength(length);
                                            }

                                            // Text that is empty after the terminator (and check
                                            // character) are removed is rejected.
                                            if (result.length() == 0) {
                                                throw PreallocatedException.getInstance();
                                            }

                                            String textResult;
                                            if (alphaMode) {
                                                // expand two-character escape sequences into single characters
                                                length = result.length();
                                                decodedText = new StringBuilder(length);
                                                j = 0;

                                                char decodedValue;
                                                char nextChar;
                                                while(true) {
                                                    if (j >= length) {
                                                        textResult = decodedText.toString();
                                                        break;
                                                    }

                                                    c = result.charAt(j);
                                                    // Characters other than '+', '$', '%' and '/' pass
                                                    // through; those four merge with the following
                                                    // character into one, and j = i followed by ++j
                                                    // skips both.
                                                    if (c != '+' && c != '$' && c != '%' && c != '/') {
                                                        decodedText.append(c);
                                                    } else {
                                                        i = j + 1;
                                                        nextChar = result.charAt(i);
                                                        switch (c) {
                                                            // '$A' to '$Z' give codes 1 to 26 ('A' is 65, and 65
                                                            // - 64 = 1).
                                                            case '$':
                                                                if (nextChar >= 'A' && nextChar <= 'Z') {
                                                                    decodedValue = (char)(nextChar - 64);
                                                                } else {
                                                                    throw FormatException.getInstance();
                                                                }
                                                                break;
                                                            // '%A' to '%E' give codes 27 to 31, and '%F' to '%W'
                                                            // give codes 59 to 76.
                                                            case '%':
                                                                if (nextChar >= 'A' && nextChar <= 'E') {
                                                                    decodedValue = (char)(nextChar - 38);
                                                                } else {
                                                                    if (nextChar < 'F' || nextChar > 'W') {
                                                                        throw FormatException.getInstance();
                                                                    }
                                                                    decodedValue = (char)(nextChar - 11);
                                                                }
                                                                break;
                                                            // '/A' to '/O' give codes 33 to 47, and '/Z' gives
                                                            // ':'.
                                                            case '/':
                                                                if (nextChar >= 'A' && nextChar <= 'O') {
                                                                    decodedValue = (char)(nextChar - 32);
                                                                } else {
                                                                    if (nextChar != 'Z') {
                                                                        throw FormatException.getInstance();
                                                                    }
                                                                    decodedValue = ':';
                                                                }
                                                                break;
                                                            // '+A' to '+Z' give the lowercase letters, since 'A'
                                                            // + 32 = 'a'.
                                                            case '+':
                                                                if (nextChar >= 'A' && nextChar <= 'Z') {
                                                                    decodedValue = (char)(nextChar + 32);
                                                                } else {
                                                                    throw FormatException.getInstance();
                                                                }
                                                                break;
                                                            default:
                                                                decodedValue = 0;
                                                        }
                                                        decodedText.append(decodedValue);
                                                        j = i;
                                                    }

                                                    ++j;
                                                }
                                            } else {
                                                textResult = result.toString();
                                            }

                                            // left is the middle of the guard, e.g. (40 + 60) / 2
                                            // = 50; right is the middle of the terminator, e.g.
                                            // 300 + 40 / 2 = 320; both lie on rowNumber.
                                            float left = (float)(savePatternRange[1] + savePatternRange[0]) / 2.0f;
                                            float right = (float)nextStart + (float)lastPatternSize / 2.0f;
                                            ScanPoint[] resultPoints = new ScanPoint[]{new ScanPoint(left, rowNumber), new ScanPoint(right, rowNumber)};
                                            System.currentTimeMillis();
                                            return new ResourceEntry(textResult, null, resultPoints, BarcodeFormat.CODE_39);
                                        }

                                        throw PreallocatedException.getInstance();
                                    }

                                    nextStart = followingStart;
                                    break;
                                }

                                ++index;
                            }
                        }
                    }

                    // The window is not the guard, so the first bar and space are dropped and the
                    // other seven widths shift left, keeping a bar first; patternStart moves past
                    // the dropped pair. counterPos is 8 here, so seven widths are copied, slots 7
                    // and 8 are cleared and counterPos becomes 7.
                    patternStart += counters[0] + counters[1];
                    System.arraycopy(counters, 2, counters, 0, counterPos - 1);
                    counters[counterPos - 1] = 0;
                    counters[counterPos] = 0;
                    counterPos += -1;
                } else {
                    ++counterPos;
                }

                // The pixel at start opens the next run with width 1, and the color being counted
                // flips.
                counters[counterPos] = 1;
                bool ^= true;
            }

            ++start;
        }

        // Reaching the row end without a guard followed by an accepted '*' terminator fails.
        throw PreallocatedException.getInstance();
    }

    public PatternRowDecoder() {
        this(false);
    }

    public PatternRowDecoder(boolean checkChecksum) {
        this(checkChecksum, 0);
    }

    public PatternRowDecoder(boolean checkChecksum, int downloadUrl) {
        this.checkChecksum = checkChecksum;
        this.alphaMode = false;
        this.resultBuilder = new StringBuilder(20);
        this.counters = new int[9];
    }

    // returns the wide/narrow bit pattern when exactly three elements are wide, otherwise -1
    private static int findPatternIndex(int[] counters) {
        int length = counters.length;
        int a = 0;

        // Each pass takes as narrow width the smallest width above a; wider widths become 1 bits,
        // with counters[0] as the most significant bit.
        while(true) {
            int counter;
            int i;
            int magicNumber = 2147483647;
            int count = 0;
            int sum = 0;
            for(i = 0; i < length; ++i) {
                counter = counters[i];
                if (counter < magicNumber && counter > a) {
                    magicNumber = counter;
                }
            }

            int pattern = 0;
            counter = 0;

            for(i = 0; i < length; ++i) {
                int value = counters[i];
                if (value > magicNumber) {
                    // Example: widths {1,1,3,1,3,1,1,3,1} have narrow width 1, and wide slots 2, 4
                    // and 7 give 64 + 16 + 2 = 82.
                    pattern |= 1 << length - 1 - i;
                    ++counter;
                    sum += value;
                }
            }

            // When exactly three are wide, any one taking half or more of their total rejects; in
            // the example each 3 * 2 = 6 < 9, so 82 is returned.
            if (counter == 3) {
                for(i = 0; i < length && counter > 0; ++i) {
                    count = counters[i];
                    if (count > magicNumber) {
                        --counter;
                        if (count * 2 >= sum) {
                            return -1;
                        }
                    }
                }

                return pattern;
            }

            // Fewer than three wide (including none left above a) ends with -1; more than three
            // raises a to the current narrow width and retries.
            if (counter <= 3) {
                return -1;
            }

            a = magicNumber;
        }
    }

}
