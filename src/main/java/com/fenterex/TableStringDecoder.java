/*
 * Parses a string as a chain of prefixed fields, rendering each one as "(prefix)value" and joining
 * the results by recursing on whatever input is left. decode chooses the prefix by trying 2-, 3-
 * and then 4-character lookups against the tables. Each table entry holds a key and either a fixed
 * length, or MARKER followed by a maximum length. Fixed-length fields go to decodeSegmentChecked,
 * which rejects input that is too short. MARKER fields go to decodeSegment, which takes whatever
 * is present up to the limit. Any failure throws the shared PreallocatedException.
 */
package com.fenterex;

final class TableStringDecoder {
    private static final Object[][] TABLE_2 = {};
    private static final Object[][] TABLE_3 = {};
    private static final Object[][] TABLE_4 = {};
    private static final Object[][] TABLE_4_LONG = {};

    /**
     * Sentinel compared by identity against an entry's second slot, marking the field as
     * variable-length.
     */
    private static final Object MARKER = new Object();

    private static String decodeSegment(int prefixLen, int segmentLen, String s) throws PreallocatedException {
        String prefix = s.substring(0, prefixLen);
        // Clamps the field end to the input length; with prefixLen 2, segmentLen 6 and a
        // 5-character input, end is 5, the segment is 3 characters and the remainder is empty.
        int end = s.length() < prefixLen + segmentLen ? s.length() : prefixLen + segmentLen;
        String segment = s.substring(prefixLen, end);
        String remainder = s.substring(end);
        String head = "(" + prefix + ")" + segment;
        // The remainder is decoded recursively; an empty remainder yields null, so only head is
        // returned.
        String tail = decode(remainder);
        return tail == null ? head : head + tail;
    }

    private static String decodeSegmentChecked(int prefixLen, int segmentLen, String s) throws PreallocatedException {
        if (s.length() < prefixLen) throw PreallocatedException.getInstance();
        String prefix = s.substring(0, prefixLen);
        // With prefixLen 2 and segmentLen 6, any input shorter than 8 characters fails here
        // instead of being truncated.
        if (s.length() < prefixLen + segmentLen) throw PreallocatedException.getInstance();
        String segment = s.substring(prefixLen, prefixLen + segmentLen);
        String remainder = s.substring(prefixLen + segmentLen);
        String head = "(" + prefix + ")" + segment;
        String tail = decode(remainder);
        return tail == null ? head : head + tail;
    }

    // Splits the input into prefixed fields looked up in the tables, rendering each as "(prefix)value".
    static String decode(String s) throws PreallocatedException {
        // An empty input returns null, which tells the calling segment method that the chain has
        // ended.
        if (s.isEmpty()) return null;
        if (s.length() < 2) throw PreallocatedException.getInstance();
        String p2 = s.substring(0, 2);
        for (Object[] e : TABLE_2) {
            if (e[0].equals(p2)) {
                if (e[1] == MARKER) return decodeSegment(2, (Integer) e[2], s);
                return decodeSegmentChecked(2, (Integer) e[1], s);
            }
        }
        if (s.length() < 3) throw PreallocatedException.getInstance();
        String p3 = s.substring(0, 3);
        for (Object[] e : TABLE_3) {
            if (e[0].equals(p3)) {
                if (e[1] == MARKER) return decodeSegment(3, (Integer) e[2], s);
                return decodeSegmentChecked(3, (Integer) e[1], s);
            }
        }
        for (Object[] e : TABLE_4) {
            if (e[0].equals(p3)) {
                if (e[1] == MARKER) return decodeSegment(4, (Integer) e[2], s);
                return decodeSegmentChecked(4, (Integer) e[1], s);
            }
        }
        if (s.length() < 4) throw PreallocatedException.getInstance();
        String p4 = s.substring(0, 4);
        for (Object[] e : TABLE_4_LONG) {
            if (e[0].equals(p4)) {
                if (e[1] == MARKER) return decodeSegment(4, (Integer) e[2], s);
                return decodeSegmentChecked(4, (Integer) e[1], s);
            }
        }
        // No table entry matched any prefix length, so the input is rejected.
        throw PreallocatedException.getInstance();
    }

}
