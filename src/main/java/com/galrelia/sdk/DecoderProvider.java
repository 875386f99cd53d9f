package com.galrelia.sdk;

import java.util.Map;

/**
 * Makes the decoder a scan uses, from the hints the scanner adds.
 */
public interface DecoderProvider {
    ListenerRegistry createDecoder(Map baseHints);
}
