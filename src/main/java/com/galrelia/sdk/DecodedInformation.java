package com.galrelia.sdk;

/**
 * A general-purpose field of an RSS Expanded symbol, read by {@link Mod10Util}: its text as it is encoded.
 */
public final class DecodedInformation {
    public final String text;

    public DecodedInformation(String text) {
        this.text = text;
    }
}
