/*
 * Chooses a concrete decoder for a bit vector by testing progressively longer prefixes of its
 * bits. Each decoder gets both the raw BitVector and a PageSource wrapped around the same vector.
 * The first matching test wins, so the checks must keep this order, and subclasses then produce
 * the decoded text through readAll.
 */
package com.fenterex;

import com.codec.StringDecoder;

public abstract class FrameReader {
    /**
     * Both fields refer to the same underlying bits; subclasses reach them only through getReader
     * and getBits.
     */
    private final BitVector reader;
    private final PageSource bits;

    public abstract String readAll() throws FormatException, PreallocatedException;

    FrameReader(BitVector bitVector) {
        this.reader = bitVector;
        this.bits = new PageSource(bitVector);
    }

    // Picks the decoder from the leading bits of the data.
    public static FrameReader create(BitVector reader) {
        if (reader.getBit(1)) {
            return new BridgeListener(reader);
        }
        if (!reader.getBit(2)) {
            return new PagedTextReader(reader);
        }
        // Reached only when bit 1 is clear and bit 2 is set. The values tested come from
        // PageSource.readBits with arguments 1 and 4, then 1 and 5, then 1 and 7.
        int readBits = PageSource.readBits(1, 4, reader);
        if (readBits == 4) {
            return new PaddingFormat(reader);
        }
        if (readBits == 5) {
            return new OffsetEscaper(reader);
        }
        int readBits2 = PageSource.readBits(1, 5, reader);
        if (readBits2 == 12) {
            return new Block12Decoder(reader);
        }
        if (readBits2 == 13) {
            return new Block13Decoder(reader);
        }
        // Values 56 to 63 each map to a FieldDecoder with its own pair of strings; any other value
        // fails with an IllegalStateException that includes the vector.
        switch (PageSource.readBits(1, 7, reader)) {
            case 56:
                return new FieldDecoder(reader, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            case 57:
                return new FieldDecoder(reader, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            case 58:
                return new FieldDecoder(reader, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            case 59:
                return new FieldDecoder(reader, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            case 60:
                return new FieldDecoder(reader, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            case 61:
                return new FieldDecoder(reader, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            case 62:
                return new FieldDecoder(reader, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            case 63:
                return new FieldDecoder(reader, StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
            default:
                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}) + reader);
        }
    }

    protected final BitVector getReader() {
        return this.reader;
    }

    protected final PageSource getBits() {
        return this.bits;
    }
}
