/*
 * Holds a reference to the shared GaloisField.FIELD instance, set when the holder is created.
 */
package com.galrelia.sdk;

public final class GaloisFieldHolder {
    public final GaloisField field = GaloisField.FIELD;
}
