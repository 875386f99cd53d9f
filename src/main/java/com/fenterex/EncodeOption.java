package com.fenterex;

// Hints for drawing a code.
public enum EncodeOption {
    CHARACTER_SET
}
