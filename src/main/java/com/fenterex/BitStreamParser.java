package com.fenterex;

import com.google.zxing.common.BitSource;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;

/**
 * Turns a Data Matrix symbol's data codewords into its text. The codewords are in ASCII encodation, which can latch
 * to C40, Text, ANSI X12, EDIFACT or Base 256 for a segment; a pad codeword ends the data.
 */
final class BitStreamParser {

    private static final int PAD = 129;
    private static final int LATCH_TO_C40 = 230;
    private static final int LATCH_TO_BASE256 = 231;
    private static final int LATCH_TO_ANSIX12 = 238;
    private static final int LATCH_TO_TEXT = 239;
    private static final int LATCH_TO_EDIFACT = 240;
    private static final int UNLATCH = 254;
    private static final char FNC1 = 29;

    private BitStreamParser() {
    }

    static ImageAsset parse(byte[] bytes) throws FormatException {
        BitSource bits = new BitSource(bytes);
        StringBuilder result = new StringBuilder(100);
        StringBuilder resultTrailer = new StringBuilder(0);
        ArrayList<byte[]> byteSegments = new ArrayList<>(1);
        int latch;
        try {
            do {
                latch = decodeAsciiSegment(bits, result, resultTrailer);
                switch (latch) {
                    case LATCH_TO_C40:
                        decodeC40OrTextSegment(bits, result, false);
                        break;
                    case LATCH_TO_TEXT:
                        decodeC40OrTextSegment(bits, result, true);
                        break;
                    case LATCH_TO_ANSIX12:
                        decodeAnsiX12Segment(bits, result);
                        break;
                    case LATCH_TO_EDIFACT:
                        decodeEdifactSegment(bits, result);
                        break;
                    case LATCH_TO_BASE256:
                        decodeBase256Segment(bits, result, byteSegments);
                        break;
                    default:
                        break;
                }
            } while (latch != PAD && bits.available() > 0);
        } catch (IllegalArgumentException e) {
            // Fewer bits left than a segment says
            throw FormatException.getFormatInstance();
        }
        result.append(resultTrailer);
        return new ImageAsset(bytes, result.toString(), byteSegments.isEmpty() ? null : byteSegments, null);
    }

    /**
     * @return the codeword that latches to another encodation, PAD, or 0 to go on in ASCII
     */
    private static int decodeAsciiSegment(BitSource bits, StringBuilder result, StringBuilder resultTrailer)
            throws FormatException {
        boolean upperShift = false;
        do {
            int oneByte = bits.readBits(8);
            if (oneByte == 0) {
                throw FormatException.getFormatInstance();
            } else if (oneByte <= 128) {
                // An ASCII character, plus 1
                result.append((char) (oneByte - 1 + (upperShift ? 128 : 0)));
                return 0;
            } else if (oneByte == PAD) {
                return PAD;
            } else if (oneByte <= 229) {
                // Two digits, plus 130
                int value = oneByte - 130;
                if (value < 10) {
                    result.append('0');
                }
                result.append(value);
            } else {
                switch (oneByte) {
                    case LATCH_TO_C40:
                    case LATCH_TO_BASE256:
                    case LATCH_TO_ANSIX12:
                    case LATCH_TO_TEXT:
                    case LATCH_TO_EDIFACT:
                        return oneByte;
                    case 232:
                        result.append(FNC1);
                        break;
                    case 233: // structured append
                    case 234: // reader programming
                    case 241: // ECI
                        break;
                    case 235:
                        upperShift = true;
                        break;
                    case 236:
                        // 05 and 06 macros: the message header and trailer of ISO/IEC 15434
                        result.append("[)>\u001E05\u001D");
                        resultTrailer.insert(0, "\u001E\u0004");
                        break;
                    case 237:
                        result.append("[)>\u001E06\u001D");
                        resultTrailer.insert(0, "\u001E\u0004");
                        break;
                    default:
                        // Not used in ASCII encodation, but some encoders end with an unlatch
                        if (oneByte != UNLATCH || bits.available() != 0) {
                            throw FormatException.getFormatInstance();
                        }
                        break;
                }
            }
        } while (bits.available() > 0);
        return 0;
    }

    /**
     * C40 and Text: three values in two codewords. Values 0 to 2 shift the next value to another set.
     */
    private static void decodeC40OrTextSegment(BitSource bits, StringBuilder result, boolean text)
            throws FormatException {
        boolean upperShift = false;
        int[] cValues = new int[3];
        int shift = 0;
        while (readThreeValues(bits, cValues)) {
            for (int cValue : cValues) {
                char c;
                if (shift == 0) {
                    if (cValue < 3) {
                        shift = cValue + 1;
                        continue;
                    }
                    c = basicSetChar(cValue, text);
                } else if (shift == 1) {
                    c = (char) cValue;
                } else if (shift == 2) {
                    shift = 0;
                    if (cValue == 27) {
                        result.append(FNC1);
                        continue;
                    }
                    if (cValue == 30) {
                        upperShift = true;
                        continue;
                    }
                    c = shift2SetChar(cValue);
                } else {
                    c = shift3SetChar(cValue, text);
                }
                shift = 0;
                result.append(upperShift ? (char) (c + 128) : c);
                upperShift = false;
            }
        }
    }

    /**
     * @return space, a digit, or an upper case (C40) or lower case (Text) letter
     */
    private static char basicSetChar(int cValue, boolean text) throws FormatException {
        if (cValue == 3) {
            return ' ';
        }
        if (cValue < 14) {
            return (char) ('0' + cValue - 4);
        }
        if (cValue < 40) {
            return (char) ((text ? 'a' : 'A') + cValue - 14);
        }
        throw FormatException.getFormatInstance();
    }

    /**
     * @return the punctuation of ASCII: ! to /, : to @, [ to _
     */
    private static char shift2SetChar(int cValue) throws FormatException {
        if (cValue < 15) {
            return (char) ('!' + cValue);
        }
        if (cValue < 22) {
            return (char) (':' + cValue - 15);
        }
        if (cValue < 27) {
            return (char) ('[' + cValue - 22);
        }
        throw FormatException.getFormatInstance();
    }

    /**
     * @return C40: ASCII 96 to 135; Text: `, the upper case letters, { to DEL
     */
    private static char shift3SetChar(int cValue, boolean text) throws FormatException {
        if (!text || cValue == 0 || (cValue > 26 && cValue < 32)) {
            return (char) (cValue + 96);
        }
        if (cValue < 27) {
            return (char) ('A' + cValue - 1);
        }
        throw FormatException.getFormatInstance();
    }

    /**
     * ANSI X12: three values in two codewords, from CR * > space, the digits and the upper case letters.
     */
    private static void decodeAnsiX12Segment(BitSource bits, StringBuilder result) throws FormatException {
        int[] cValues = new int[3];
        while (readThreeValues(bits, cValues)) {
            for (int cValue : cValues) {
                if (cValue < 4) {
                    result.append("\r*> ".charAt(cValue));
                } else if (cValue < 14) {
                    result.append((char) ('0' + cValue - 4));
                } else if (cValue < 40) {
                    result.append((char) ('A' + cValue - 14));
                } else {
                    throw FormatException.getFormatInstance();
                }
            }
        }
    }

    /**
     * Reads the next two codewords of a C40, Text or X12 segment as three values: 1600 * v0 + 40 * v1 + v2 + 1.
     *
     * @return false where the segment ends: at its end, at a single codeword left (which is in ASCII), at an unlatch
     */
    private static boolean readThreeValues(BitSource bits, int[] cValues) {
        if (bits.available() <= 8) {
            return false;
        }
        int firstByte = bits.readBits(8);
        if (firstByte == UNLATCH) {
            return false;
        }
        int fullBitValue = (firstByte << 8) + bits.readBits(8) - 1;
        cValues[0] = fullBitValue / 1600;
        fullBitValue -= cValues[0] * 1600;
        cValues[1] = fullBitValue / 40;
        cValues[2] = fullBitValue - cValues[1] * 40;
        return true;
    }

    /**
     * EDIFACT: four 6-bit values in three codewords, ASCII 32 to 94; 31 unlatches.
     */
    private static void decodeEdifactSegment(BitSource bits, StringBuilder result) {
        do {
            // Two codewords or fewer left are in ASCII
            if (bits.available() <= 16) {
                return;
            }
            for (int i = 0; i < 4; i++) {
                int edifactValue = bits.readBits(6);
                if (edifactValue == 0x1F) {
                    // Unlatch: the rest of the codeword is padding
                    int bitsLeft = 8 - bits.getBitOffset();
                    if (bitsLeft != 8) {
                        bits.readBits(bitsLeft);
                    }
                    return;
                }
                if ((edifactValue & 0x20) == 0) {
                    edifactValue |= 0x40;
                }
                result.append((char) edifactValue);
            }
        } while (bits.available() > 0);
    }

    /**
     * Base 256: a length, then that many bytes, each codeword randomized by its position in the symbol.
     */
    private static void decodeBase256Segment(BitSource bits, StringBuilder result, ArrayList<byte[]> byteSegments)
            throws FormatException {
        int codewordPosition = 1 + bits.getByteOffset();
        int d1 = unrandomize255State(bits.readBits(8), codewordPosition++);
        int count;
        if (d1 == 0) {
            // The segment runs to the end of the symbol
            count = bits.available() / 8;
        } else if (d1 < 250) {
            count = d1;
        } else {
            count = 250 * (d1 - 249) + unrandomize255State(bits.readBits(8), codewordPosition++);
        }
        byte[] bytes = new byte[count];
        for (int i = 0; i < count; i++) {
            if (bits.available() < 8) {
                throw FormatException.getFormatInstance();
            }
            bytes[i] = (byte) unrandomize255State(bits.readBits(8), codewordPosition++);
        }
        byteSegments.add(bytes);
        result.append(new String(bytes, StandardCharsets.ISO_8859_1));
    }

    private static int unrandomize255State(int randomizedBase256Codeword, int base256CodewordPosition) {
        int pseudoRandomNumber = ((149 * base256CodewordPosition) % 255) + 1;
        int tempVariable = randomizedBase256Codeword - pseudoRandomNumber;
        return tempVariable >= 0 ? tempVariable : tempVariable + 256;
    }
}
