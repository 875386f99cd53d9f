/*
 * Declares an empty final class with no fields, constructors or methods of its own.
 */
package com.galrelia.sdk;

public final class EmptyMarker {
}
