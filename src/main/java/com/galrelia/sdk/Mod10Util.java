package com.galrelia.sdk;

import com.google.zxing.FormatException;
import com.google.zxing.NotFoundException;
import com.google.zxing.oned.rss.expanded.decoders.AbstractExpandedDecoder;

/**
 * Reads the data bits of an RSS Expanded (GS1 DataBar Expanded) symbol for the AI decoders (AbstractDecoder and
 * its subclasses). The general-purpose field, in its numeric, alphanumeric and ISO/IEC 646 encodations, is read by
 * zxing core's expanded decoders, handed the bits behind a header that makes them read it from a known position:
 * five zero bits for the decoder of any AIs, which reads from bit 5 and writes each AI as (AI) and its value; the
 * header of AI 392x and a zero GTIN for the one that reads the field from bit 50 as it is encoded.
 */
public final class Mod10Util {
    public static final int ANY_AI_HEADER = 5;
    public static final int RAW_FIELD_HEADER = 50;
    // what the AI 392x decoder writes before the field: (01), the 14 digits of the GTIN, (392 and its last digit)
    public static final int RAW_FIELD_PREFIX = 24;

    public final BitArray information;

    public Mod10Util(BitArray information) {
        this.information = information;
    }

    // The bits bits from pos on as a number, the first the most significant
    public static int extractNumericValue(int pos, int bits, BitArray information) {
        int value = 0;
        for (int i = 0; i < bits; i++) {
            if (information.get(pos + i)) {
                value |= 1 << (bits - i - 1);
            }
        }
        return value;
    }

    // Appends the AIs encoded from pos on, each as (AI) and its value, to buff and returns all of buff
    public final String decodeAll(StringBuilder buff, int pos) throws NotFoundException2, StacklessException {
        return buff.append(this.parse(new boolean[ANY_AI_HEADER], pos)).toString();
    }

    // The general-purpose field from pos on, as it is encoded; every caller starts a new field (remaining is null)
    public final DecodedInformation decodeField(int pos, String remaining) throws NotFoundException2, StacklessException {
        boolean[] header = new boolean[RAW_FIELD_HEADER];
        header[2] = true;
        header[3] = true;
        return new DecodedInformation(this.parse(header, pos).substring(RAW_FIELD_PREFIX));
    }

    public final String parse(boolean[] header, int pos) throws NotFoundException2, StacklessException {
        com.google.zxing.common.BitArray bits = new com.google.zxing.common.BitArray();
        for (boolean bit : header) {
            bits.appendBit(bit);
        }
        for (int i = pos; i < this.information.size; i++) {
            bits.appendBit(this.information.get(i));
        }
        try {
            return AbstractExpandedDecoder.createDecoder(bits).parseInformation();
        } catch (NotFoundException e) {
            throw NotFoundException2.INSTANCE;
        } catch (FormatException e) {
            throw StacklessException.create();
        }
    }
}
