/*
 * Holds a mutable HashSet of Marker entries that starts out empty.
 */
package com.galrelia.sdk;

import java.util.HashSet;

public final class IdRegistry {
    public final HashSet<Marker> ids = new HashSet<>();
}
