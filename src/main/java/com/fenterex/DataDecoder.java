/*
 * Reads the codeword bits through one BitSource: a 4-bit mode, then that mode's fields, until a
 * terminator or until fewer than 4 bits remain. Each data segment appends to one shared
 * StringBuilder, so the text of all segments joins in order. An ECI designator sets the charset
 * for every later byte segment until the next ECI, and an FNC1 designator turns on GS translation
 * for all later alphanumeric segments. Byte segments are also kept raw, and the whole is packed
 * into an ImageAsset with any structured append fields.
 */
package com.fenterex;

import com.google.zxing.common.BitSource;
import com.google.zxing.common.CharacterSetECI;
import com.google.zxing.common.StringUtils;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Mode;

import java.io.UnsupportedEncodingException;
import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Map;

/**
 * Turns a QR code's data codewords into its text: a run of segments, each a 4-bit mode (numeric, alphanumeric, byte,
 * kanji, hanzi, or a designator: ECI character set, FNC1, structured append) and, for data, a character count. The
 * modes and their count widths are zxing's; byte data without an ECI designator is in the charset CharsetDetector
 * finds.
 */
final class DataDecoder {

    /**
     * The hanzi subset value that is decoded as GB 2312; for any other subset value no text is
     * appended.
     */
    private static final int GB2312_SUBSET = 1;

    private DataDecoder() {
    }

    /**
     * Takes the data codewords, already error-corrected and stripped of padding by the caller.
     * Every exception from bit reading or charset lookup leaves as FormatException.
     */
    static ImageAsset decode(byte[] bytes, Version version, ErrorCorrectionLevel ecLevel, Map<DecodeHintType, ?> hints)
            throws FormatException {
        BitSource bits = new BitSource(bytes);
        StringBuilder result = new StringBuilder(50);
        ArrayList<byte[]> byteSegments = new ArrayList<>(1);
        // Both stay -1 unless a structured append header is read; the last header read wins if
        // there are several.
        int symbolSequence = -1;
        int parityData = -1;
        try {
            // Kept across loop turns: a later byte segment uses the most recent ECI charset, and
            // once set it is never cleared.
            Charset eciCharset = null;
            boolean fc1InEffect = false;
            Mode mode;
            do {
                // Fewer than 4 bits left: the terminator was left out
                mode = bits.available() < 4 ? Mode.TERMINATOR : Mode.forBits(bits.readBits(4));
                switch (mode) {
                    case TERMINATOR:
                        break;
                    // The first and second positions are not told apart; either one switches on
                    // the '%' handling for alphanumeric segments that follow it.
                    case FNC1_FIRST_POSITION:
                    case FNC1_SECOND_POSITION:
                        fc1InEffect = true;
                        break;
                    case STRUCTURED_APPEND:
                        // Two 8-bit fields follow the mode, and they are passed on to the result
                        // as read.
                        symbolSequence = bits.readBits(8);
                        parityData = bits.readBits(8);
                        break;
                    case ECI:
                        // parseECIValue reads one to three bytes; a value zxing has no charset for
                        // gives null and fails the decode.
                        CharacterSetECI eci = CharacterSetECI.getCharacterSetECIByValue(parseECIValue(bits));
                        if (eci == null) {
                            throw FormatException.getFormatInstance();
                        }
                        eciCharset = eci.getCharset();
                        break;
                    case HANZI:
                        // In hanzi, a 4-bit subset comes before the character count.
                        int subset = bits.readBits(4);
                        int countHanzi = bits.readBits(version.getCharacterCountBits(mode));
                        if (subset == GB2312_SUBSET) {
                            decodeDoubleByteSegment(bits, result, countHanzi, 0x060, 0x00A00, 0x0A1A1, 0x0A6A1,
                                    StringUtils.GB2312_CHARSET);
                        }
                        break;
                    default:
                        // The width of the count field depends on both the mode and the version's
                        // size range, as Version reports it.
                        int count = bits.readBits(version.getCharacterCountBits(mode));
                        switch (mode) {
                            case NUMERIC:
                                decodeNumericSegment(bits, result, count);
                                break;
                            case ALPHANUMERIC:
                                decodeAlphanumericSegment(bits, result, count, fc1InEffect);
                                break;
                            case BYTE:
                                decodeByteSegment(bits, result, count, eciCharset, byteSegments, hints);
                                break;
                            case KANJI:
                                decodeDoubleByteSegment(bits, result, count, 0x0C0, 0x01F00, 0x08140, 0x0C140,
                                        StringUtils.SHIFT_JIS_CHARSET);
                                break;
                            default:
                                // Any mode not handled above, such as one that Mode.forBits
                                // accepts but this decoder has no reader for, fails the decode.
                                throw FormatException.getFormatInstance();
                        }
                        break;
                }
            } while (mode != Mode.TERMINATOR);
        } catch (IllegalArgumentException | com.google.zxing.FormatException e) {
            // A bad mode, too few bits left, or an ECI value out of range
            throw FormatException.getFormatInstance();
        }
        // A symbol without byte segments reports null rather than an empty list, and a null level
        // reports null.
        return new ImageAsset(bytes, result.toString(), byteSegments.isEmpty() ? null : byteSegments,
                ecLevel == null ? null : ecLevel.toString(), symbolSequence, parityData);
    }

    /**
     * Kanji (Shift JIS) and hanzi (GB 2312) characters: 13 bits each, packed from the two bytes of the character.
     */
    private static void decodeDoubleByteSegment(BitSource bits, StringBuilder result, int count, int divisor,
                                                int boundary, int lowOffset, int highOffset, Charset charset) {
        // Two output bytes per character, filled in pairs by the loop.
        byte[] buffer = new byte[2 * count];
        for (int offset = 0; offset < buffer.length; offset += 2) {
            int twoBytes = bits.readBits(13);
            // The 13-bit value is a quotient and a remainder by divisor, placed as high and low
            // byte. Kanji example: 5952 = 31 × 192 gives 0x1F00, which is not below boundary
            // 0x1F00, so 0xC140 is added, giving 0xE040; the value 1 gives 0x0001 + 0x8140 =
            // 0x8141.
            int assembledTwoBytes = ((twoBytes / divisor) << 8) | (twoBytes % divisor);
            assembledTwoBytes += assembledTwoBytes < boundary ? lowOffset : highOffset;
            buffer[offset] = (byte) (assembledTwoBytes >> 8);
            buffer[offset + 1] = (byte) assembledTwoBytes;
        }
        // String(byte[], Charset) replaces malformed byte sequences instead of throwing, so bad
        // pairs show up as replacement characters.
        result.append(new String(buffer, charset));
    }

    /**
     * Reads count whole bytes. A count of 0 still adds an empty array to byteSegments.
     */
    private static void decodeByteSegment(BitSource bits, StringBuilder result, int count, Charset eciCharset,
                                          ArrayList<byte[]> byteSegments, Map<DecodeHintType, ?> hints)
            throws FormatException {
        byte[] readBytes = new byte[count];
        for (int i = 0; i < count; i++) {
            readBytes[i] = (byte) bits.readBits(8);
        }
        if (eciCharset != null) {
            result.append(new String(readBytes, eciCharset));
        } else {
            try {
                // Without an ECI, CharsetDetector chooses from the bytes and the hints; a charset
                // the platform cannot load ends the decode as FormatException.
                result.append(new String(readBytes, CharsetDetector.detectCharset(readBytes, hints)));
            } catch (UnsupportedEncodingException e) {
                throw FormatException.getFormatInstance();
            }
        }
        // The raw bytes are kept whichever charset decoded them, in segment order.
        byteSegments.add(readBytes);
    }

    /**
     * Maps 0–9 to digits, 10–35 to A–Z and 36–44 to the nine symbols in order; for example 37
     * gives '$'. Any value of 45 or more fails.
     */
    private static char toAlphaNumericChar(int value) throws FormatException {
        if (value < 10) {
            return (char) ('0' + value);
        }
        if (value < 36) {
            return (char) ('A' + value - 10);
        }
        if (value < 45) {
            return " $%*+-./:".charAt(value - 36);
        }
        throw FormatException.getFormatInstance();
    }

    /**
     * Two characters in 11 bits, a last odd one in 6. Under FNC1, "%" stands for the GS separator and "%%" for "%".
     */
    private static void decodeAlphanumericSegment(BitSource bits, StringBuilder result, int count, boolean fc1InEffect)
            throws FormatException {
        // Marks where this segment starts, so that the FNC1 rewrite below only touches this
        // segment's text.
        int start = result.length();
        for (; count > 1; count -= 2) {
            // Each pair is 45 × first + second. For example, "AC" is 10 × 45 + 12 = 462, and 462 /
            // 45 = 10 and 462 % 45 = 12 give it back.
            int nextTwoCharsBits = bits.readBits(11);
            result.append(toAlphaNumericChar(nextTwoCharsBits / 45));
            result.append(toAlphaNumericChar(nextTwoCharsBits % 45));
        }
        if (count == 1) {
            result.append(toAlphaNumericChar(bits.readBits(6)));
        }
        if (fc1InEffect) {
            // Works in place. For "%%%", the first '%' deletes its twin, and the loop then reaches
            // the remaining '%', which becomes GS, so the result is "%" followed by GS.
            for (int i = start; i < result.length(); i++) {
                if (result.charAt(i) == '%') {
                    if (i < result.length() - 1 && result.charAt(i + 1) == '%') {
                        result.deleteCharAt(i + 1);
                    } else {
                        result.setCharAt(i, (char) 0x1D);
                    }
                }
            }
        }
    }

    /**
     * Three digits in 10 bits, a last two in 7 or one in 4.
     */
    private static void decodeNumericSegment(BitSource bits, StringBuilder result, int count) throws FormatException {
        while (count > 0) {
            // The read width is 3 × digits + 1: 10, 7 or 4 bits. A value of limit or more (for
            // example 1000 in a 3-digit group) cannot be digits and fails.
            int digits = Math.min(count, 3);
            int limit = digits == 3 ? 1000 : digits == 2 ? 100 : 10;
            int value = bits.readBits(3 * digits + 1);
            if (value >= limit) {
                throw FormatException.getFormatInstance();
            }
            // Keep the leading zeros: 7 of 3 digits is "007"
            result.append(Integer.toString(limit + value).substring(1));
            count -= digits;
        }
    }

    /**
     * The count of leading 1 bits in the first byte gives how many bytes follow: 0x1A gives 26,
     * the bytes 0x81 0x00 give 256, and a first byte of 0xE0 or more fails.
     */
    private static int parseECIValue(BitSource bits) throws FormatException {
        int firstByte = bits.readBits(8);
        if ((firstByte & 0x80) == 0) {
            return firstByte & 0x7F;
        }
        if ((firstByte & 0xC0) == 0x80) {
            return ((firstByte & 0x3F) << 8) | bits.readBits(8);
        }
        if ((firstByte & 0xE0) == 0xC0) {
            return ((firstByte & 0x1F) << 16) | bits.readBits(16);
        }
        throw FormatException.getFormatInstance();
    }
}
