/*
 * Holds one shared SwController, created once when the class initializes.
 */
package com.galrelia.sdk;

public abstract class DefaultInstances {
    public static final SwController defaultCallback;

    static {
        defaultCallback = new SwController();
    }
}
