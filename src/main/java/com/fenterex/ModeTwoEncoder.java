package com.fenterex;

/**
 * Data Matrix Text encodation (mode 2): C40 with the cases swapped, lower case letters taking one value.
 */
final class ModeTwoEncoder extends ModeOneEncoder {

    @Override
    final int getMode() {
        return 2;
    }

    @Override
    final int encodeChar(char c, StringBuilder sb) {
        // Each character has the values C40 gives the same letter in the other case
        if (c >= 'a' && c <= 'z') {
            c -= 32;
        } else if (c >= 'A' && c <= 'Z') {
            c += 32;
        }
        return super.encodeChar(c, sb);
    }
}
