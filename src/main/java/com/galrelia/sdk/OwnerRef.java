/*
 * Wraps a single reference to a FloatingWidget owner, fixed at construction.
 */
package com.galrelia.sdk;

public final class OwnerRef {
    public final FloatingWidget owner;

    public OwnerRef(FloatingWidget floatingWidget) {
        this.owner = floatingWidget;
    }
}
