/*
 * Thin subclass of TimedBase; the int-size constructor fixes type to 0 and widens size to long.
 */
package com.fenterex;

public final class ExtendedGaloisField extends TimedBase {
    public ExtendedGaloisField(int headerSize, int size) {
        super(0, headerSize, size);
    }

    public ExtendedGaloisField(int type, int headerSize, long size) {
        super(type, headerSize, size);
    }
}
