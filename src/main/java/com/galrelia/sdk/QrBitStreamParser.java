/*
 * decode reads a 4-bit mode indicator and then that mode's payload, looping until the terminator
 * or until fewer than 4 bits remain, and appends each segment's text to one builder. Two settings
 * carry across segments: the ECI character set, used by every later byte segment, and the FNC1
 * flag, used by later alphanumeric segments. Short or malformed data ends in a StacklessException;
 * success gives a QR_CODE CodeResult with the raw bytes and, when present, the byte segments and
 * error correction level.
 */
package com.galrelia.sdk;

import com.google.zxing.FormatException;
import com.google.zxing.common.CharacterSetECI;
import com.google.zxing.common.StringUtils;
import com.google.zxing.qrcode.decoder.ErrorCorrectionLevel;
import com.google.zxing.qrcode.decoder.Mode;

import java.nio.charset.Charset;
import java.util.ArrayList;
import java.util.Collections;
import java.util.EnumMap;
import java.util.Map;

/**
 * Reads the text of a QR code from its corrected data codewords, segment by segment; the modes, character-count
 * lengths, ECI character sets and the guess of a byte segment's encoding are zxing's.
 */
public final class QrBitStreamParser {
    /**
     * The index is the alphanumeric value: 0-9 are digits, 10-35 letters, 36-44 the symbols.
     */
    public static final char[] ALPHANUMERIC_CHARS = "0123456789ABCDEFGHIJKLMNOPQRSTUVWXYZ $%*+-./:".toCharArray();
    public static final int GB2312_SUBSET = 1;

    public static CodeResult decode(byte[] bytes, QrVersion version, ErrorCorrectionLevel level, EnumMap hints) throws StacklessException {
        BitSource bits = new BitSource(bytes);
        StringBuilder result = new StringBuilder(50);
        ArrayList byteSegments = new ArrayList(1);
        try {
            CharacterSetECI currentCharacterSetECI = null;
            boolean fc1InEffect = false;
            Mode mode;
            do {
                // Fewer than 4 bits left counts as the end, so data that fills the codewords with
                // no terminator still decodes.
                mode = bits.available() < 4 ? Mode.TERMINATOR : Mode.forBits(bits.readBits(4));
                switch (mode) {
                    case TERMINATOR:
                        break;
                    case FNC1_FIRST_POSITION:
                    case FNC1_SECOND_POSITION:
                        fc1InEffect = true;
                        break;
                    case STRUCTURED_APPEND:
                        // sequence number and parity: nothing reports them
                        bits.readBits(16);
                        break;
                    case ECI:
                        // Stays in force for every later byte segment, not only the next.
                        currentCharacterSetECI = CharacterSetECI.getCharacterSetECIByValue(parseECIValue(bits));
                        if (currentCharacterSetECI == null) {
                            throw StacklessException.create();
                        }
                        break;
                    case HANZI:
                        int subset = bits.readBits(4);
                        int countHanzi = bits.readBits(mode.getCharacterCountBits(version.version));
                        // Only the GB 2312 subset is decoded; with another subset nothing is
                        // appended.
                        if (subset == GB2312_SUBSET) {
                            decodeDoubleByteSegment(bits, result, countHanzi, false);
                        }
                        break;
                    default:
                        // The width of the count field depends on the mode and the symbol version.
                        int count = bits.readBits(mode.getCharacterCountBits(version.version));
                        switch (mode) {
                            case NUMERIC:
                                decodeNumericSegment(bits, result, count);
                                break;
                            case ALPHANUMERIC:
                                decodeAlphanumericSegment(bits, result, count, fc1InEffect);
                                break;
                            case BYTE:
                                decodeByteSegment(bits, result, count, currentCharacterSetECI, byteSegments, hints);
                                break;
                            case KANJI:
                                decodeDoubleByteSegment(bits, result, count, true);
                                break;
                            default:
                                throw StacklessException.create();
                        }
                        break;
                }
            } while (mode != Mode.TERMINATOR);
        } catch (IllegalArgumentException | FormatException e) {
            // Mode.forBits throws IllegalArgumentException for a 4-bit value that is no mode, and
            // CharacterSetECI throws FormatException for an ECI value out of its range.
            throw StacklessException.create();
        }
        CodeResult codeResult = new CodeResult(result.toString(), bytes, null, BarcodeFormat.QR_CODE, 0);
        if (!byteSegments.isEmpty()) {
            codeResult.putMetadata(ResultMetadataType.BYTE_SEGMENTS, byteSegments);
        }
        if (level != null) {
            codeResult.putMetadata(ResultMetadataType.ERROR_CORRECTION_LEVEL, level.toString());
        }
        return codeResult;
    }

    // Kanji (Shift JIS) or GB 2312 Hanzi: 13 bits a character
    public static void decodeDoubleByteSegment(BitSource bits, StringBuilder result, int count, boolean kanji) throws StacklessException {
        // Checked up front since every character takes 13 bits.
        if (count * 13 > bits.available()) {
            throw StacklessException.create();
        }
        byte[] buffer = new byte[2 * count];
        for (int offset = 0; offset < buffer.length; offset += 2) {
            int twoBytes = bits.readBits(13);
            int assembled;
            if (kanji) {
                // Example: twoBytes 0x0D9F is 3487; 3487/0xC0 = 18 and 3487%0xC0 = 31 give 0x121F,
                // below 0x1F00, so adding 0x8140 yields Shift JIS 0x935F.
                assembled = ((twoBytes / 0xC0) << 8) | (twoBytes % 0xC0);
                assembled += assembled < 0x1F00 ? 0x8140 : 0xC140;
            } else {
                // Example: 965/0x60 = 10 and 965%0x60 = 5 give 0xA05, not below 0xA00, so adding
                // 0xA6A1 yields GB 2312 0xB0A6.
                assembled = ((twoBytes / 0x60) << 8) | (twoBytes % 0x60);
                assembled += assembled < 0xA00 ? 0xA1A1 : 0xA6A1;
            }
            buffer[offset] = (byte) (assembled >> 8);
            buffer[offset + 1] = (byte) assembled;
        }
        result.append(new String(buffer, kanji ? StringUtils.SHIFT_JIS_CHARSET : StringUtils.GB2312_CHARSET));
    }

    public static void decodeByteSegment(BitSource bits, StringBuilder result, int count, CharacterSetECI characterSetECI, ArrayList byteSegments, EnumMap hints) throws StacklessException {
        if (8 * count > bits.available()) {
            throw StacklessException.create();
        }
        byte[] readBytes = new byte[count];
        for (int i = 0; i < count; i++) {
            readBytes[i] = (byte) bits.readBits(8);
        }
        Charset encoding;
        // An ECI seen earlier overrides the hint; otherwise the CHARACTER_SET hint, if any, is
        // re-keyed for zxing's guessCharset.
        if (characterSetECI != null) {
            encoding = characterSetECI.getCharset();
        } else {
            Object characterSet = hints == null ? null : hints.get(DecodeHintType.CHARACTER_SET);
            Map guessHints = characterSet == null ? null : Collections.singletonMap(com.google.zxing.DecodeHintType.CHARACTER_SET, characterSet);
            encoding = StringUtils.guessCharset(readBytes, guessHints);
        }
        result.append(new String(readBytes, encoding));
        // The raw bytes are kept as well, for the BYTE_SEGMENTS metadata.
        byteSegments.add(readBytes);
    }

    public static char toAlphaNumericChar(int value) throws StacklessException {
        // An 11-bit pair value divided by 45 can reach 45 (2047/45), and a 6-bit value can reach
        // 63, both past the 45-entry table.
        if (value >= ALPHANUMERIC_CHARS.length) {
            throw StacklessException.create();
        }
        return ALPHANUMERIC_CHARS[value];
    }

    // Two characters in 11 bits, a last odd one in 6; with FNC1, "%%" stands for '%' and a lone '%' for GS
    public static void decodeAlphanumericSegment(BitSource bits, StringBuilder result, int count, boolean fc1InEffect) throws StacklessException {
        int start = result.length();
        // Example: "AC" is sent as 10*45+12 = 462; 462/45 gives 10, 'A', and 462%45 gives 12, 'C'.
        for (; count > 1; count -= 2) {
            if (bits.available() < 11) {
                throw StacklessException.create();
            }
            int nextTwoCharsBits = bits.readBits(11);
            result.append(toAlphaNumericChar(nextTwoCharsBits / 45));
            result.append(toAlphaNumericChar(nextTwoCharsBits % 45));
        }
        if (count == 1) {
            if (bits.available() < 6) {
                throw StacklessException.create();
            }
            result.append(toAlphaNumericChar(bits.readBits(6)));
        }
        // Rewrites only this segment's characters, from start on: "A%%B" becomes "A%B", and "A%B"
        // becomes A, GS, B.
        if (fc1InEffect) {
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

    // Three digits in 10 bits, a last two in 7, a last one in 4
    public static void decodeNumericSegment(BitSource bits, StringBuilder result, int count) throws StacklessException {
        for (; count > 0; count -= 3) {
            int digits = Math.min(count, 3);
            if (bits.available() < digits * 3 + 1) {
                throw StacklessException.create();
            }
            int value = bits.readBits(digits * 3 + 1);
            String text = Integer.toString(value);
            // A group whose value has too many digits, such as 1000 in 10 bits or 100 in 7, is
            // rejected; shorter values are zero-padded, so 7 in a three-digit group gives "007".
            if (text.length() > digits) {
                throw StacklessException.create();
            }
            for (int i = text.length(); i < digits; i++) {
                result.append('0');
            }
            result.append(text);
        }
    }

    public static int parseECIValue(BitSource bits) throws StacklessException {
        // The value takes one, two or three bytes, marked by leading bits 0, 10 or 110: for
        // example 0x81 then 0x23 gives (0x01<<8)|0x23 = 291.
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
        throw StacklessException.create();
    }
}
