/*
 * Empty interface with no methods, usable only as a type marker.
 */
package com.galrelia.sdk;

public interface SdkMarker2 {
}
