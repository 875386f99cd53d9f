package com.fenterex;

import com.decoder.StringDecoder;

/**
 * Decodes RSS Expanded data that holds a GTIN and a weight in pounds (AI 3202, or 3203 from 10000 on).
 */
final class ByteSourceData extends EAN_8 {

    ByteSourceData(BitVector information) {
        super(information);
    }

    @Override
    protected final void appendSuffix(int weight, StringBuilder buf) {
        if (weight < 10000) {
            buf.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        } else {
            buf.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    protected final int mapIndex(int weight) {
        if (weight < 10000) {
            return weight;
        }
        return weight - 10000;
    }
}
