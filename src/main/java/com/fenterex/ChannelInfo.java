/*
 * Mutable holder of two strings and one 16-bit number, with int accessors for the number.
 */
package com.fenterex;

public final class ChannelInfo {
    private String name;
    private String token;
    private short versionCode;

    /**
     * Masking with 65535 reads the stored short as unsigned: after setName(70000) the short holds
     * 4464, and after setName(-1) this returns 65535.
     */
    public final int getName() {
        return this.versionCode & 65535;
    }

    public final void setToken(String value) {
        this.token = value;
    }

    public final String getVersionCode() {
        return this.name;
    }

    public final void setName(int value) {
        this.versionCode = (short) value;
    }

    public final void setVersionCode(String value) {
        this.name = value;
    }

    public final String getToken() {
        return this.token;
    }
}
