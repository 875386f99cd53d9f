/*
 * Base for decoders over one BitArray: the constructor wraps it in a Mod10Util reader, and
 * subclasses implement decode to build the string.
 */
package com.galrelia.sdk;

public abstract class AbstractDecoder {

    public final BitArray owner;
    public final Mod10Util reader;

    public AbstractDecoder(BitArray bitArray) {
        this.owner = bitArray;
        this.reader = new Mod10Util(this.owner);
    }

    public abstract String decode() throws StacklessException, NotFoundException2;
}
