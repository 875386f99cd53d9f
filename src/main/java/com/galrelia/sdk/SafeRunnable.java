/*
 * Marker subtype of Runnable that adds no methods of its own.
 */
package com.galrelia.sdk;

public interface SafeRunnable extends Runnable {
}
