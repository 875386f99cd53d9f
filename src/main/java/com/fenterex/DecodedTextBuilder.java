package com.fenterex;

import com.strings.StringDecoder;

public final class DecodedTextBuilder {

    public static String decodeAndAppend(byte[] encodedBytes, byte[] keyBytes, StringBuilder sb, int val) {

            sb.append(StringDecoder.decode(encodedBytes, keyBytes));
            sb.append(val);
        
            return sb.toString();
    }

    public static String decodeAndAppend(byte[] encodedBytes, byte[] keyBytes, StringBuilder sb) {
        return sb.append(StringDecoder.decode(encodedBytes, keyBytes)).toString();
    }

    public static StringBuilder appendDecoded(byte[] encodedBytes, byte[] keyBytes, StringBuilder sb, int val) {
        return sb.append(StringDecoder.decode(encodedBytes, keyBytes)).append(val);
    }
}
