/*
 * Holds an int code and a byte array payload in final fields.
 */
package com.galrelia.sdk;

public final class PacketData {
    public final int code;
    public final byte[] payload;

    public PacketData(int code, byte[] payload) {
        this.code = code;
        this.payload = payload;
    }
}
