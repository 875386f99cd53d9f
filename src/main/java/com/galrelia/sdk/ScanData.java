package com.galrelia.sdk;

import java.util.ArrayList;

/**
 * What the Aztec decoder reads from a symbol: text, raw bytes, byte segments and error correction level.
 */
public final class ScanData {
    public final String label;
    public final byte[] payload;
    public final ArrayList candidates;
    public final String source;

    public ScanData(String label, byte[] payload, ArrayList candidates, String source) {
        this.label = label;
        this.payload = payload;
        this.candidates = candidates;
        this.source = source;
    }
}
