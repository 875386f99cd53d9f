/*
 * Guesses a character set name for a byte array in one pass that tests three byte schemes side by
 * side: a variable-length lead/continuation scheme, a single-byte scheme, and a double-byte scheme
 * with half-width single bytes. A charset hint in the map skips the scan. After the scan, the
 * result depends on which schemes still fit and on run-length counts. The static fields hold the
 * three candidate names, the platform default name, and a flag that leans the choice toward
 * multiByteEncoding.
 */
package com.fenterex;

import com.decoder.StringDecoder;

import java.nio.charset.Charset;
import java.util.Map;

public final class CharsetDetector {

    public static final String multiByteEncoding = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String variableLengthEncoding = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String singleByteEncoding = StringDecoder.decode(new byte[]{}, new byte[]{});
    private static final String defaultName = Charset.defaultCharset().name();
    private static final boolean preferMultiByte = StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(defaultName)
            || StringDecoder.decode(new byte[]{}, new byte[]{}).equalsIgnoreCase(defaultName);

    // 根据字节分布猜测编码；hints 中已指定字符集时直接返回该值
    public static String detectCharset(byte[] bytes, Map<DecodeHintType, ?> hints) {
        if (hints != null) {
            DecodeHintType charsetHint = DecodeHintType.CHARACTER_SET;
            if (hints.containsKey(charsetHint)) {
                // The hint is returned through toString, so any value type works. A null value
                // stored under the key throws NullPointerException here.
                return hints.get(charsetHint).toString();
            }
        }
        int length = bytes.length;
        // Looks for the bytes EF BB BF, written as signed values. Because the length must be
        // strictly over 3, an array holding only these three bytes does not count as having the
        // mark.
        int hasBom = bytes.length > 3 && bytes[0] == -17 && bytes[1] == -69 && bytes[2] == -65 ? 1 : 0;
        int halfWidthChars = 0;
        int canBeSingleByte = 1;
        int canBeMultiByte = 1;
        int canBeVariableLength = 1;
        int variableBytesLeft = 0;
        int multiBytesLeft = 0;
        int twoByteChars = 0;
        int threeByteChars = 0;
        int fourByteChars = 0;
        int maxHalfWidthRun = 0;
        int singleByteHighOther = 0;
        int curHalfWidthRun = 0;
        int curDoubleByteRun = 0;
        int maxDoubleByteRun = 0;
        // The loop ends early once all three flags are 0. From then on the result can only be
        // defaultName.
        for (int i = 0; i < length && (canBeSingleByte != 0 || canBeMultiByte != 0 || canBeVariableLength != 0); i++) {
            int value = bytes[i] & 0xff;
            if (canBeVariableLength != 0) {
                // A pending continuation byte only needs its top bit set. A byte with a clear top
                // bit ends the variable-length candidate.
                if (variableBytesLeft > 0) {
                    if ((value & 0x80) != 0) {
                        variableBytesLeft--;
                    } else {
                        canBeVariableLength = 0;
                    }
                } else if ((value & 0x80) != 0) {
                    // The leading 1 bits of a lead byte give the number of continuation bytes. For
                    // example, 0xE4 (1110 0100) sets variableBytesLeft to 2 and counts one
                    // three-byte char. Five leading ones, or 10xxxxxx outside a sequence, reject
                    // the scheme.
                    if ((value & 0x40) != 0) {
                        variableBytesLeft++;
                        if ((value & 0x20) == 0) {
                            twoByteChars++;
                        } else {
                            variableBytesLeft++;
                            if ((value & 0x10) == 0) {
                                threeByteChars++;
                            } else {
                                variableBytesLeft++;
                                if ((value & 8) == 0) {
                                    fourByteChars++;
                                } else {
                                    canBeVariableLength = 0;
                                }
                            }
                        }
                    } else {
                        canBeVariableLength = 0;
                    }
                }
            }
            if (canBeSingleByte != 0) {
                if (value > 127 && value < 160) {
                    canBeSingleByte = 0;
                } else if (value > 159 && (value < 192 || value == 215 || value == 247)) {
                    singleByteHighOther++;
                }
            }
            if (canBeMultiByte != 0) {
                if (multiBytesLeft > 0) {
                    if (value >= 64 && value != 127 && value <= 252) {
                        multiBytesLeft--;
                        continue;
                    }
                } else if (value != 128 && value != 160 && value <= 239) {
                    // Bytes 161–223 are half-width single chars and extend the half-width run.
                    // Bytes 129–159 and 224–239 start a double-byte char that needs one trail
                    // byte. Bytes below 128 reset both runs.
                    if (value > 160 && value < 224) {
                        halfWidthChars++;
                        curHalfWidthRun++;
                        if (curHalfWidthRun > maxHalfWidthRun) {
                            maxHalfWidthRun = curHalfWidthRun;
                        }
                    } else {
                        if (value > 127) {
                            multiBytesLeft++;
                            curDoubleByteRun++;
                            if (curDoubleByteRun > maxDoubleByteRun) {
                                maxDoubleByteRun = curDoubleByteRun;
                            }
                            curHalfWidthRun = 0;
                            continue;
                        }
                        curHalfWidthRun = 0;
                    }
                    curDoubleByteRun = 0;
                    continue;
                }
                canBeMultiByte = 0;
            }
        }
        // A sequence left unfinished at the end of the input rejects the scheme.
        if (canBeVariableLength != 0 && variableBytesLeft > 0) {
            canBeVariableLength = 0;
        }
        if (canBeMultiByte != 0 && multiBytesLeft > 0) {
            canBeMultiByte = 0;
        }
        // Pure ASCII passes all three checks but has no multi-byte sequences, so it falls through
        // to the later rules.
        if (canBeVariableLength != 0 && (hasBom != 0 || twoByteChars + threeByteChars + fourByteChars > 0)) {
            return variableLengthEncoding;
        }
        if (canBeMultiByte != 0 && (preferMultiByte || maxHalfWidthRun >= 3 || maxDoubleByteRun >= 3)) {
            return multiByteEncoding;
        }
        if (canBeSingleByte != 0 && canBeMultiByte != 0) {
            // For an empty array, 0*10 >= 0 holds, so empty input returns multiByteEncoding unless
            // the variable-length rule applied first. With 20 bytes, 2 tallied high bytes give 20
            // >= 20, so the result is multi-byte.
            if ((maxHalfWidthRun == 2 && halfWidthChars == 2) || singleByteHighOther * 10 >= length) {
                return multiByteEncoding;
            }
            return singleByteEncoding;
        }
        if (canBeSingleByte != 0) {
            return singleByteEncoding;
        }
        if (canBeMultiByte != 0) {
            return multiByteEncoding;
        }
        if (canBeVariableLength != 0) {
            return variableLengthEncoding;
        }
        // Reached only when all three schemes were rejected.
        return defaultName;
    }
}
