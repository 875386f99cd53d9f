/*
 * Decodes a two-half linear barcode from one image row and combines the halves into a 14-digit
 * string. decodeRow scans the row forward for the left half, reverses it and scans again for the
 * right half, then reverses it back. For each half, decodePair chains findGuardPattern,
 * findFinderPattern and two decodeDataCharacter calls. Halves are kept across calls in
 * leftCandidates and rightCandidates with hit counts until a repeated left and a repeated right
 * agree on a checksum; reset clears them. The inherited runCounts, fullRunCounts and width/score
 * arrays are shared scratch space, so one instance must not decode two rows at once.
 */
package com.galrelia.sdk;

import com.google.zxing.oned.rss.RSSUtils;

import java.util.ArrayList;
import java.util.EnumMap;
import java.util.Iterator;

public final class BarcodeScanner extends PatternScanner {
    /**
     * FINDER_WIDTHS and OUTSIDE_SUMS are indexed by group (12 - oddTotal) / 2 in the right-pair
     * branch of decodeDataCharacter, giving groups 0 to 4 for even oddTotal 4 to 12.
     */
    public static final int[] FINDER_WIDTHS = {1, 10, 34, 70, 126};
    /**
     * GUARD_OFFSETS, INSIDE_SUMS and EVEN_WIDTHS are indexed by group (10 - evenTotal) / 2 in the
     * left-pair branch, giving groups 0 to 3 for even evenTotal 4 to 10.
     */
    public static final int[] GUARD_OFFSETS = {4, 20, 48, 81};
    public static final int[] OUTSIDE_SUMS = {0, 161, 961, 2015, 2715};
    public static final int[] INSIDE_SUMS = {0, 336, 1036, 1516};
    public static final int[] EMPTY_TABLE = {};
    public static final int[] EVEN_WIDTHS = {2, 4, 6, 8};
    public static final int[][] MODULE_TABLE = {};

    /**
     * Each entry is a CountedRange, and an equal value found again only raises its count.
     * decodeRow uses only entries with a count above 1, so each half must be read from at least
     * two rows.
     */
    public final ArrayList leftCandidates = new ArrayList();
    public final ArrayList rightCandidates = new ArrayList();

    /**
     * placeHolder is the guard's {start, end} from findGuardPattern. The width of the run just
     * before the guard is pushed onto runCounts, which is then matched against MODULE_TABLE rows.
     * The index of the first row with variance below 0.2 becomes the pattern key.
     */
    public final PatternPair findFinderPattern(BitArray row, int rowNumber, boolean isRightPair, int[] placeHolder) throws NotFoundException2 {
        boolean isWhite = row.get(placeHolder[0]);
        int i = placeHolder[0] - 1;

        while (i >= 0) {
            // The scan keeps moving left while pixels differ in colour from the pixel at
            // placeHolder[0]. After the ++i below, i is the first pixel of the opposite-colour run
            // that precedes the guard.
            if (!(row.get(i) ^ isWhite)) {
                break;
            }
            --i;
        }

        ++i;
        int startOffset = placeHolder[0] - i;
        // Shifts runCounts right by one slot and drops the last entry, so {a, b, c, d} becomes {w,
        // a, b, c}, where w is the new run width.
        System.arraycopy(this.runCounts, 0, this.runCounts, 1, this.runCounts.length - 1);
        this.runCounts[0] = startOffset;
        int[][] finderPatterns = MODULE_TABLE;
        int bestVariance = 0;

        while (true) {
            if (bestVariance < 9) {
                float variance = OneDReader.patternMatchVariance(this.runCounts, finderPatterns[bestVariance], 0.45F);
                // The 0.45 passed above is the per-element limit and 0.2 is the limit on the
                // total. If no row up to index 9 passes, the loop falls through to the throw.
                if (variance >= 0.2F) {
                    ++bestVariance;
                    continue;
                }

                int end = placeHolder[1];
                int start;
                int adjustedEnd;
                // Coordinates are mirrored back when the row was scanned reversed
                if (isRightPair) {
                    // Mirrors coordinates for a reversed row. With size 100, i = 10 and end = 30,
                    // start becomes 89 and adjustedEnd becomes 69.
                    int lastIndex = row.size - 1;
                    adjustedEnd = lastIndex - end;
                    start = lastIndex - i;
                } else {
                    adjustedEnd = end;
                    start = i;
                }

                return new PatternPair(bestVariance,
                        new int[]{i, end},
                        start,
                        adjustedEnd,
                        rowNumber);
            }

            throw NotFoundException2.INSTANCE;
        }
    }

    @Override
    public final CodeResult decodeRow(int rowNumber, BitArray row, EnumMap hints) throws NotFoundException2 {
        ArrayList leftList = this.leftCandidates;
        ArrayList rightList = this.rightCandidates;

        CountedRange pair;
        CountedRange existing;

        // The forward pass reads the left half, and the reversed pass below reads the right half
        // with the same left-to-right logic.
        pair = this.decodePair(row, false, rowNumber, hints);
        if (pair != null) {
            Iterator iterator = leftList.iterator();
            boolean found = false;

            while (iterator.hasNext()) {
                existing = (CountedRange) iterator.next();
                if (existing.value == pair.value) {
                    ++existing.count;
                    found = true;
                    break;
                }
            }

            if (!found) {
                leftList.add(pair);
            }
        }

        row.reverse();

        pair = this.decodePair(row, true, rowNumber, hints);
        if (pair != null) {
            Iterator leftIter = rightList.iterator();
            boolean found = false;

            while (leftIter.hasNext()) {
                existing = (CountedRange) leftIter.next();
                if (existing.value == pair.value) {
                    ++existing.count;
                    found = true;
                    break;
                }
            }

            if (!found) {
                rightList.add(pair);
            }
        }

        // Reversing again restores the caller's row to its original order.
        row.reverse();
        Iterator lit, rit;
        CountedRange left, right;

        lit = leftList.iterator();

        // Tries every left candidate with count > 1 against every right candidate with count > 1.
        // It throws once the left candidates run out without a match.
        search:
        while (true) {
            do {
                if (!lit.hasNext()) {
                    throw NotFoundException2.INSTANCE;
                }

                left = (CountedRange) lit.next();
            } while (left.count <= 1);

            rit = rightList.iterator();
            while (rit.hasNext()) {
                right = (CountedRange) rit.next();
                if (right.count > 1) {
                    // sumValue is 9 * left key + right key, reduced by one when above 72 and by
                    // one more when above 8. For keys 1 and 0 it is 9, which becomes 8; for keys 8
                    // and 1 it is 73, which becomes 71. The pair is accepted when this equals the
                    // combined checksum mod 79.
                    int checksum = (left.checksum + right.checksum * 16) % 79;
                    int sumValue = left.pair.key * 9 + right.pair.key;
                    if (sumValue > 72) {
                        --sumValue;
                    }

                    if (sumValue > 8) {
                        --sumValue;
                    }

                    if (checksum == sumValue) {
                        break search;
                    }
                }
            }
        }

        // Combine both halves into 13 digits and append the check digit
        String barcodeDigits = String.valueOf(4537077L * left.value + right.value);
        StringBuilder resultDigits = new StringBuilder(14);

        int oddEvenPattern;
        // Pads with leading zeros to 13 digits, so a combined value of 12345 becomes
        // "0000000012345".
        for (oddEvenPattern = 13 - barcodeDigits.length(); oddEvenPattern > 0; --oddEvenPattern) {
            resultDigits.append('0');
        }

        resultDigits.append(barcodeDigits);

        int checkSum = 0;
        // Digits at even positions are weighted 3 and the others 1. The check digit is 10 minus
        // the sum mod 10, with 10 mapped to 0: a sum of 57 gives 3, and a sum of 60 gives 0.
        for (int position = 0; position < 13; position++) {
            int digit = resultDigits.charAt(position) - 48;
            if ((position & 1) == 0) {
                digit *= 3;
            }

            checkSum += digit;
        }

        int checkDigit = 10 - checkSum % 10;
        if (checkDigit == 10) {
            checkDigit = 0;
        }

        resultDigits.append(checkDigit);

        Vertex[] start = left.pair.points;
        Vertex[] end = right.pair.points;
        String resultText = resultDigits.toString();
        // The result points are the two pattern points of the left half followed by the two of the
        // right half.
        Vertex[] points = new Vertex[]{start[0], start[1], end[0], end[1]};
        BarcodeFormat format = BarcodeFormat.RSS_14;
        System.currentTimeMillis();
        return new CodeResult(resultText, null, points, format, 0);
    }

    /**
     * Returns null instead of throwing when any step fails, and decodeRow skips null. The value is
     * first * 1597 + second and the checksum is first + 4 * second, where first is the character
     * decoded with flag true and second the one with flag false.
     */
    public final CountedRange decodePair(BitArray row, boolean isRightPair, int rowNumber, EnumMap hints) {
        PatternPair pattern;
        Point2 leftCharacter, rightCharacter;
        ResultCallback3 callback;

        try {
            int[] startEnd = this.findGuardPattern(row, isRightPair);
            pattern = this.findFinderPattern(row, rowNumber, isRightPair, startEnd);

            if (hints == null) {
                callback = null;
            } else {
                callback = (ResultCallback3) hints.get(DecodeHintType.RESULT_POINT_CALLBACK);
            }

            if (callback != null) {
                // Reports the guard midpoint to the caller's callback, mirrored for a reversed
                // row. A guard of {20, 40} in a row of size 200 gives x = 169.
                float middleX = (startEnd[0] + startEnd[1]) / 2.0f;
                float x1 = isRightPair ? row.size - 1 - middleX : middleX;
                callback.onResult(new Vertex(x1, rowNumber));
            }

            leftCharacter = this.decodeDataCharacter(row, pattern, true);
            rightCharacter = this.decodeDataCharacter(row, pattern, false);

            return new CountedRange(leftCharacter.value * 1597 + rightCharacter.value, leftCharacter.checksum + rightCharacter.checksum * 4, pattern);
        } catch (NotFoundException2 e) {
            return null;
        }
    }

    public final Point2 decodeDataCharacter(BitArray row, PatternPair pattern, boolean isRightPair) throws NotFoundException2 {
        // Fills eight element widths. With flag true they are read backwards ending at
        // pattern.counts[0]; otherwise they are read forwards from counts[1] + 1 and then
        // reversed, so both cases share one element order.
        int[] counters = this.fullRunCounts;
        counters[0] = 0;
        counters[1] = 0;
        counters[2] = 0;
        counters[3] = 0;
        counters[4] = 0;
        counters[5] = 0;
        counters[6] = 0;
        counters[7] = 0;

        if (isRightPair) {
            OneDReader.recordPatternInReverse(pattern.counts[0], row, counters);
        } else {
            OneDReader.recordPattern(pattern.counts[1] + 1, row, counters);

            int right = counters.length - 1;
            for (int left = 0; left < right; left++, right--) {
                int temp = counters[left];
                counters[left] = counters[right];
                counters[right] = temp;
            }
        }

        int i = isRightPair ? 16 : 15;
        // Module width is the total pixel width divided by 16 (flag true) or 15 modules. For a
        // total of 32 pixels over 16 modules it is 2.0, so a 5-pixel element scales to 2.5, rounds
        // to 3 and keeps an error of -0.5.
        float patternMatchVariance = (float) MathUtils.sum(counters) / i;
        int[] oddCounts = this.oddWidths;
        int[] evenCounts = this.evenWidths;
        float[] oddOffsets = this.scores;
        float[] evenOffsets = this.weights;

        for (int index = 0; index < counters.length; index++) {
            float value = counters[index] / patternMatchVariance;
            int count = (int) (value + 0.5f);
            if (count < 1) {
                count = 1;
            } else if (count > 8) {
                count = 8;
            }

            // Elements at even indices go to the odd arrays and elements at odd indices go to the
            // even arrays. Each stores its rounded count, clamped to 1..8, and its rounding error.
            int offset = index / 2;
            if ((index & 1) == 0) {
                oddCounts[offset] = count;
                oddOffsets[offset] = value - count;
            } else {
                evenCounts[offset] = count;
                evenOffsets[offset] = value - count;
            }
        }

        int oddSum = MathUtils.sum(this.oddWidths);
        int evenSum = MathUtils.sum(this.evenWidths);

        boolean decrementOdd;
        boolean incrementOdd;
        boolean decrementEven;
        boolean incrementEven;

        // These bounds are the allowed ranges of each sum: odd 4..12 and even 4..12 with flag
        // true, odd 5..11 and even 4..10 otherwise. A sum outside its range marks a width to add
        // or remove.
        if (isRightPair) {
            if (oddSum > 12) {
                decrementOdd = true;
                incrementOdd = false;
            } else {
                incrementOdd = oddSum < 4;
                decrementOdd = false;
            }

            if (evenSum <= 12) {
                incrementEven = evenSum < 4;
                decrementEven = false;
            } else {
                decrementEven = true;
                incrementEven = false;
            }
        } else {
            if (oddSum > 11) {
                decrementOdd = true;
                incrementOdd = false;
            } else {
                incrementOdd = oddSum < 5;
                decrementOdd = false;
            }

            if (evenSum <= 10) {
                incrementEven = evenSum < 4;
                decrementEven = false;
            } else {
                decrementEven = true;
                incrementEven = false;
            }
        }

        // mismatch is the rounded module total minus the expected total. Only -1, 0 or +1 can be
        // repaired, and the parities of the odd and even sums decide which side gets the extra or
        // missing module; any other combination throws.
        int mismatch = oddSum + evenSum - i;
        boolean oddParity = (oddSum & 1) == (isRightPair ? 1 : 0);
        boolean evenParity = (evenSum & 1) == 1;
        if (mismatch == 1) {
            if (oddParity) {
                if (evenParity) {
                    throw NotFoundException2.INSTANCE;
                }

                decrementOdd = true;
            } else {
                if (!evenParity) {
                    throw NotFoundException2.INSTANCE;
                }

                decrementEven = true;
            }
        } else if (mismatch == -1) {
            if (oddParity) {
                if (evenParity) {
                    throw NotFoundException2.INSTANCE;
                }

                incrementOdd = true;
            } else {
                if (!evenParity) {
                    throw NotFoundException2.INSTANCE;
                }

                incrementEven = true;
            }
        } else {
            if (mismatch != 0) {
                throw NotFoundException2.INSTANCE;
            }

            if (oddParity) {
                if (!evenParity) {
                    throw NotFoundException2.INSTANCE;
                }

                if (oddSum < evenSum) {
                    incrementOdd = true;
                    decrementEven = true;
                } else {
                    decrementOdd = true;
                    incrementEven = true;
                }
            } else if (evenParity) {
                throw NotFoundException2.INSTANCE;
            }
        }

        // Asking for both an increase and a decrease on the same side is contradictory, so
        // decoding fails.
        if (incrementOdd) {
            if (decrementOdd) {
                throw NotFoundException2.INSTANCE;
            }

            PatternScanner.incrementBestMatch(this.oddWidths, this.scores);
        }

        if (decrementOdd) {
            PatternScanner.decrementWorstMatch(this.oddWidths, this.scores);
        }

        if (incrementEven) {
            if (decrementEven) {
                throw NotFoundException2.INSTANCE;
            }

            PatternScanner.incrementBestMatch(this.evenWidths, this.scores);
        }

        if (decrementEven) {
            PatternScanner.decrementWorstMatch(this.evenWidths, this.weights);
        }

        // oddCounts and evenCounts are the same arrays as oddWidths and evenWidths, so the
        // adjustments above are included here. Each checksum reads its counts as base-9 digits,
        // with index k weighted by 9^k.
        int oddChecksum = 0;
        int oddTotal = 0;
        for (int index = oddCounts.length - 1; index >= 0; index--) {
            int count = oddCounts[index];
            oddChecksum = oddChecksum * 9 + count;
            oddTotal += count;
        }

        int evenChecksum = 0;
        int evenTotal = 0;
        for (int index = evenCounts.length - 1; index >= 0; index--) {
            int count = evenCounts[index];
            evenChecksum = evenChecksum * 9 + count;
            evenTotal += count;
        }

        int checksumPortion = evenChecksum * 3 + oddChecksum;

        if (isRightPair) {
            if ((oddTotal & 1) != 0 || oddTotal > 12 || oddTotal < 4) {
                throw NotFoundException2.INSTANCE;
            }

            // With oddTotal 8 the group is 2, so the value is oddValue * 34 + evenValue + 961.
            int group = (12 - oddTotal) / 2;
            int oddWidest = EMPTY_TABLE[group];
            int oddValue = RSSUtils.getRSSvalue(oddCounts, oddWidest, false);
            int evenValue = RSSUtils.getRSSvalue(evenCounts, 9 - oddWidest, true);
            int totalSubset = FINDER_WIDTHS[group];
            int groupSum = OUTSIDE_SUMS[group];
            return new Point2(oddValue * totalSubset + evenValue + groupSum, checksumPortion);
        }

        if ((evenTotal & 1) != 0 || evenTotal > 10 || evenTotal < 4) {
            throw NotFoundException2.INSTANCE;
        }

        // With evenTotal 6 the group is 2, giving a widest-element limit of 6 and a value of
        // evenValue * 48 + oddValue + 1036.
        int group = (10 - evenTotal) / 2;
        int oddWidest = EVEN_WIDTHS[group];
        int oddValue = RSSUtils.getRSSvalue(oddCounts, oddWidest, true);
        int evenValue = RSSUtils.getRSSvalue(evenCounts, 9 - oddWidest, false);
        int totalSubset = GUARD_OFFSETS[group];
        int groupSum = INSIDE_SUMS[group];
        return new Point2(evenValue * totalSubset + oddValue + groupSum, checksumPortion);
    }

    @Override
    public final void reset() {
        // decodeRow keeps adding to these lists, so candidates from an earlier image stay until
        // this is called.
        this.leftCandidates.clear();
        this.rightCandidates.clear();
    }

    /**
     * Skips to the first set pixel (flag false) or clear pixel (flag true). It then counts four
     * alternating runs and slides the window two runs at a time until isFinderRatio accepts one.
     * It returns {window start, first pixel after the fourth run} and throws if the row ends
     * first.
     */
    public final int[] findGuardPattern(BitArray row, boolean isRightPair) throws NotFoundException2 {
        int[] counters = this.runCounts;
        counters[0] = 0;
        counters[1] = 0;
        counters[2] = 0;
        counters[3] = 0;
        int end = row.size;

        int start = 0;
        boolean patternMatchVariance = false;
        for (; start < end; start++) {
            patternMatchVariance = !row.get(start);
            if (isRightPair == patternMatchVariance) {
                break;
            }
        }

        int counterPosition = 0;
        int right = start;

        for (int i = start; i < end; ++i) {
            if (row.get(i) ^ patternMatchVariance) {
                counters[counterPosition]++;
            } else {
                if (counterPosition == 3) {
                    if (PatternScanner.isFinderRatio(counters)) {
                        return new int[]{right, i};
                    }

                    // Drops the first two runs. For counters {3, 5, 2, 4} the window start moves 8
                    // pixels, and the counters become {2, 4, 1, 0}, with the new run counted in
                    // slot 2.
                    right += counters[0] + counters[1];
                    counters[0] = counters[2];
                    counters[1] = counters[3];
                    counters[2] = 0;
                    counters[3] = 0;
                    --counterPosition;
                } else {
                    ++counterPosition;
                }

                counters[counterPosition] = 1;
                patternMatchVariance = !patternMatchVariance;
            }
        }

        throw NotFoundException2.INSTANCE;
    }
}
