/*
 * Decodes a BitArray into text by passing an empty buffer and the value 5 to the inherited
 * reader's decodeAll.
 */
package com.galrelia.sdk;

public final class ContentBuilder extends AbstractDecoder {

    public ContentBuilder(BitArray bits) {
        super(bits);
    }

    @Override
    public final String decode() throws StacklessException, NotFoundException2 {
        StringBuilder buf = new StringBuilder();
        return reader.decodeAll(buf,5);
    }

}
