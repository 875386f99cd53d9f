/*
 * Immutable holder of two Element values and a NumberValue, any of which may be null, compared by
 * value.
 */
package com.fenterex;

import com.decoder.StringDecoder;

/**
 * A triple of values.
 */
final class TripleHolder {

    private final Element first;

    private final Element second;
    private final NumberValue third;

    TripleHolder(Element first, Element second, NumberValue third) {
        this.first = first;
        this.second = second;
        this.third = third;
    }

    public final boolean hasNoSecond() {
        return null == second;
    }

    final Element getFirst() {
        return first;
    }

    final NumberValue getThird() {
        return third;
    }

    final Element getSecond() {
        return second;
    }

    @Override
    public boolean equals(Object o) {
        if (!(o instanceof TripleHolder)) {
            return false;
        }

        TripleHolder triple = (TripleHolder) o;
        // A null field equals only null; non-null fields use their own equals.
        return ((null == first ? null == triple.first : first.equals(triple.first)) &&
                (null == second ? null == triple.second : second.equals(triple.second)) && (null == third ? null == triple.third : third.equals(triple.third)));
    }

    @Override
    public int hashCode() {
        // XOR of the three hashes, with null counting as 0. Equal triples give equal hashes, and
        // swapping first and second also gives the same hash.
        return (null == first ? 0 : first.hashCode()) ^ (null == second ? 0 : second.hashCode()) ^ (null == third ? 0 : third.hashCode());
    }

    @Override
    public String toString() {
        // Joins separator strings from StringDecoder with the fields. A null third is written as a
        // decoded placeholder, otherwise as its intValue.
        StringBuilder builder = (new StringBuilder()).append(StringDecoder.decode(new byte[]{
        }, new byte[]{
        })).append(first).append(StringDecoder.decode(new byte[]{
        }, new byte[]{
        })).append(second).append(StringDecoder.decode(new byte[]{
        }, new byte[]{
        })).append(null == third ? (Object) StringDecoder.decode(new byte[]{
        }, new byte[]{
        }) : Integer.valueOf(third.intValue()));
        // DecodedTextBuilder finishes the built text with one further decoded piece.
        return DecodedTextBuilder.decodeAndAppend(new byte[]{
        }, new byte[]{
                40,
                46
        }, builder);
    }
}
