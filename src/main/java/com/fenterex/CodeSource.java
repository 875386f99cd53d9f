package com.fenterex;

/** The head of a resource package: the package id its PacketRegistry files everything under. */
public final class CodeSource {
    private final int code;

    public CodeSource(int code) {
        this.code = code;
    }

    public final int getCode() {
        return code;
    }
}
