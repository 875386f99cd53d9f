/*
 * Decodes the supplement that follows a UPC/EAN code on a row. It finds the start guard from
 * rowOffset and lets DigitReader try first. If that throws a SilentException, it reads a two-digit
 * supplement itself, checks the digits against their parity pattern, and returns the text with
 * ISSUE_NUMBER metadata. The TextBuffer builder and counters are reused from call to call.
 */
package com.galrelia.sdk;

import java.util.EnumMap;

public final class FormatDecoder {
    /**
     * Module width ratios of the start guard being searched for.
     */
    public static final int[] VERSION_WEIGHTS = new int[]{1, 1, 2};
    public final TextBuffer state = new TextBuffer();
    public final DigitReader table = new DigitReader();

    public final CodeResult decode(int rowNumber, int rowOffset, BitArray bitArray) throws NotFoundException2 {
        int[] startRange = OneDReader2.findGuardPattern(bitArray, rowOffset, false, VERSION_WEIGHTS, new int[3]);
        try {
            return this.table.decodeRow(rowNumber, bitArray, startRange);
        } catch (SilentException e) {
            TextBuffer textBuffer = this.state;
            StringBuilder sb = textBuffer.builder;
            // The buffer and counters still hold values from earlier calls, so they are cleared
            // before reading.
            sb.setLength(0);
            int[] counters = textBuffer.digits;
            counters[0] = 0;
            counters[1] = 0;
            counters[2] = 0;
            counters[3] = 0;
            int size = bitArray.size;
            int offset = startRange[1];
            int checkParity = 0;
            // Stops early when the row ends, which leaves fewer than two digits and fails the
            // length check below.
            for (int x = 0; x < 2 && offset < size; x++) {
                int bestMatch = OneDReader2.bestMatch(bitArray, counters, offset, OneDReader2.RULE_SET_B);
                // The pattern index modulo 10 is the digit; an index of 10 or more marks the
                // alternate parity set.
                sb.append((char) ((bestMatch % 10) + 48));
                for (int counter : counters) {
                    offset += counter;
                }
                if (bestMatch >= 10) {
                    // The first digit sets bit 1 and the second sets bit 0, so an alternate-set
                    // first digit followed by a plain second digit gives parity 2.
                    checkParity |= 1 << (1 - x);
                }
                if (x != 1) {
                    // Moves past the separator: first to the next dark module, then to the light
                    // module after that dark run.
                    offset = bitArray.nextClearBit(bitArray.nextSetBit(offset));
                }
            }
            if (sb.length() != 2) {
                throw NotFoundException2.INSTANCE;
            } else if (Integer.parseInt(sb.toString()) % 4 != checkParity) {
                throw NotFoundException2.INSTANCE;
            }
            String text = sb.toString();
            EnumMap map;
            if (text.length() != 2) {
                map = null;
            } else {
                map = new EnumMap<>(ResultMetadataType.class);
                map.put(ResultMetadataType.ISSUE_NUMBER, Integer.valueOf(text));
            }
            float f = (float) rowNumber;
            System.currentTimeMillis();
            // The two result points are the midpoint of the start guard and the end offset, both
            // on rowNumber.
            CodeResult result = new CodeResult(text, null, new Vertex[]{new Vertex(((float) (startRange[0] + startRange[1])) / 2.0f, f), new Vertex((float) offset, f)}, BarcodeFormat.UPC_EAN_EXTENSION, 0);
            if (map != null) {
                result.metadata = map;
            }
            return result;
        }
    }
}
