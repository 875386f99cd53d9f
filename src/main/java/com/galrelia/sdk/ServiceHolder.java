/*
 * Shared static slot for one StateObserver, open to any caller.
 */
package com.galrelia.sdk;

public abstract class ServiceHolder {
    public static StateObserver service;
}
