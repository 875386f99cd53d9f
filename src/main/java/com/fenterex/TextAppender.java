package com.fenterex;

import com.decoder.StringDecoder;

public final class TextAppender {

    /**
     * Appends the hidden string, then the number, and returns the builder.
     */
    public static StringBuilder appendDecoded(byte[] encodedBytes, byte[] keyBytes, StringBuilder sb, int val) {
        sb.append(StringDecoder.decode(encodedBytes, keyBytes));
        sb.append(val);
        return sb;
    }
}
