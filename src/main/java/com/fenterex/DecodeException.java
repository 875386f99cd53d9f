package com.fenterex;

// A block or entry that can't be read as the format says.
public class DecodeException extends Exception {
    public DecodeException(String message) {
        super(message);
    }
}
