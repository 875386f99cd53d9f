package com.fenterex;

import com.google.zxing.common.BitArray;
import com.google.zxing.oned.rss.expanded.decoders.AbstractExpandedDecoder;

/**
 * The data bits of an RSS Expanded symbol: read as numbers, and from a given bit on as GS1 general-purpose fields.
 * The general-purpose fields are decoded by zxing's RSS Expanded decoders, which pick their kind from the leading
 * bits: the bits to read are put after a leading part that selects the decoder wanted.
 */
final class PageSource {

    /** With bits 1 and 2 clear, zxing reads everything from bit 5 on as fields, each with its AI in brackets. */
    private static final int ALL_CODES_HEADER = 5;

    /**
     * With bits 1-5 = 01100 (AI 392x), zxing reads a GTIN and an AI digit, then from bit 50 on the raw
     * general-purpose field, which it appends after what it made of the leading part.
     */
    private static final int RAW_FIELD_HEADER = 50;
    private static final int[] RAW_FIELD_METHOD_BITS = {2, 3};

    private final BitVector information;

    PageSource(BitVector information) {
        this.information = information;
    }

    /**
     * @return the {@code bits} bits from {@code pos} on, as an unsigned number, most significant bit first
     */
    static int readBits(int pos, int bits, BitVector information) {
        int value = 0;
        for (int i = 0; i < bits; i++) {
            if (information.getBit(pos + i)) {
                value |= 1 << (bits - i - 1);
            }
        }
        return value;
    }

    int appendBits(int pos, int bits) {
        return readBits(pos, bits, information);
    }

    /**
     * Appends the general-purpose fields from {@code pos} on, each as its AI in brackets and its value.
     *
     * @return the whole text of {@code buff}
     */
    String decodeAllCodes(StringBuilder buff, int pos) throws FormatException, PreallocatedException {
        buff.append(decode(ALL_CODES_HEADER, new int[0], pos));
        return buff.toString();
    }

    /**
     * @return the general-purpose field from {@code pos} on, as it stands, without AIs
     */
    String decodeGeneralPurposeField(int pos) throws FormatException, PreallocatedException {
        String leadingPart = decode(RAW_FIELD_HEADER, RAW_FIELD_METHOD_BITS, information.getSize());
        return decode(RAW_FIELD_HEADER, RAW_FIELD_METHOD_BITS, pos).substring(leadingPart.length());
    }

    /**
     * Decodes the bits from {@code pos} on with zxing, after {@code headerSize} leading bits that are clear but for
     * {@code methodBits}.
     */
    private String decode(int headerSize, int[] methodBits, int pos) throws FormatException, PreallocatedException {
        int size = information.getSize();
        BitArray bits = new BitArray(headerSize + size - pos);
        for (int bit : methodBits) {
            bits.set(bit);
        }
        for (int i = pos; i < size; i++) {
            if (information.getBit(i)) {
                bits.set(headerSize + i - pos);
            }
        }
        try {
            return AbstractExpandedDecoder.createDecoder(bits).parseInformation();
        } catch (com.google.zxing.NotFoundException e) {
            throw PreallocatedException.getInstance();
        } catch (com.google.zxing.FormatException e) {
            throw FormatException.getInstance();
        }
    }
}
