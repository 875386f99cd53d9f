/*
 * Extends SpecBase with a width and height that must each lie in 0 to 10 inclusive, or
 * construction fails with a StacklessException.
 */
package com.galrelia.sdk;

public final class BoundedSpec extends SpecBase {
    public final int width;
    public final int height;

    public BoundedSpec(int value, int width, int height) throws StacklessException {
        super(value);
        if (width >= 0 && width <= 10 && height >= 0 && height <= 10) {
            this.width = width;
            this.height = height;
        } else {
            throw StacklessException.create();
        }
    }
}
