package com.fenterex;

import com.google.zxing.common.CharacterSetECI;

/**
 * The ECI designator of a character set, as zxing's (com.google.zxing:core) CharacterSetECI gives it.
 */
final class CharsetRegistry {
    private final int value;

    private CharsetRegistry(int value) {
        this.value = value;
    }

    /**
     * @return the designator of the named character set, or null when it has none
     */
    static CharsetRegistry forName(String name) {
        CharacterSetECI eci = CharacterSetECI.getCharacterSetECIByName(name);
        return eci == null ? null : new CharsetRegistry(eci.getValue());
    }

    int getValue() {
        return value;
    }
}
