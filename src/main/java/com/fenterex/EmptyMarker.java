/*
 * Declares a final class with no members, so it serves only as a type.
 */
package com.fenterex;

public final class EmptyMarker {

}
