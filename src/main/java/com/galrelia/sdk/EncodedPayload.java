package com.galrelia.sdk;

public final class EncodedPayload {

    public final int code;
    public final byte[] data;

    public EncodedPayload(int code, byte[] data) {
        this.code = code;
        this.data = data;
    }
}
