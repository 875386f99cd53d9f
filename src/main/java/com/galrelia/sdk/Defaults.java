/*
 * Holds one shared EmptyHolder instance in a static field.
 */
package com.galrelia.sdk;

public abstract class Defaults {
    public static final EmptyHolder INSTANCE = new EmptyHolder();
}
