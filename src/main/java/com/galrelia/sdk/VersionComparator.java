/*
 * Compares two version strings piece by piece after splitting both with the same separator. The
 * result is negative, zero or positive, or -2 when either string is null.
 */
package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

public abstract class VersionComparator {
    public static int compare(String version1, String version2) {
        if (version1 == null || version2 == null) {
            return -2;
        }
        if (version1.equals(version2)) {
            return 0;
        }
        String[] parts1 = version1.split(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        String[] parts2 = version2.split(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        // The shorter version is padded with empty pieces. If one version splits into two pieces
        // and the other into one, the extra piece "0" is compared with "" and returns 1, because
        // any digits beat none.
        int maxLength = Math.max(parts1.length, parts2.length);
        for (int i = 0; i < maxLength; i++) {
            String part1 = i < parts1.length ? parts1[i] : "";
            String part2 = i < parts2.length ? parts2[i] : "";
            StringBuilder numPart1 = new StringBuilder();
            StringBuilder numPart2 = new StringBuilder();
            // Digits are collected from anywhere in the piece, so "1rc2" yields the number 12 and
            // the text "rc".
            for (char c : part1.toCharArray()) {
                if (Character.isDigit(c)) {
                    numPart1.append(c);
                }
            }
            for (char c2 : part2.toCharArray()) {
                if (Character.isDigit(c2)) {
                    numPart2.append(c2);
                }
            }
            int numericComparison;
            if (numPart1.length() == 0 && numPart2.length() == 0) {
                numericComparison = 0;
            } else if (numPart1.length() == 0) {
                numericComparison = -1;
            } else if (numPart2.length() == 0) {
                numericComparison = 1;
            } else {
                // Leading zeros vanish in parsing, so "010" ties with "10". A digit run beyond int
                // range makes parseInt throw NumberFormatException.
                numericComparison = Integer.compare(Integer.parseInt(numPart1.toString()), Integer.parseInt(numPart2.toString()));
            }
            // Only when the numbers tie do the non-digit characters decide, by String.compareTo.
            // So "2a" versus "2b" returns -1, and "2" versus "2a" is negative.
            if (numericComparison != 0) {
                return numericComparison;
            }
            StringBuilder nonNumPart1 = new StringBuilder();
            StringBuilder nonNumPart2 = new StringBuilder();
            for (char c3 : part1.toCharArray()) {
                if (!Character.isDigit(c3)) {
                    nonNumPart1.append(c3);
                }
            }
            for (char c4 : part2.toCharArray()) {
                if (!Character.isDigit(c4)) {
                    nonNumPart2.append(c4);
                }
            }
            int stringComparison = nonNumPart1.toString().compareTo(nonNumPart2.toString());
            if (stringComparison != 0) {
                return stringComparison;
            }
        }
        // Reached when every piece ties, for instance when pieces differ only by leading zeros.
        return 0;
    }
}
