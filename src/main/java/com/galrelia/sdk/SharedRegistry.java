package com.galrelia.sdk;

/**
 * Exposes one IdRegistry, implicitly public static final, shared process-wide.
 */
public interface SharedRegistry {
    IdRegistry sharedIds = new IdRegistry();
}
