/*
 * Receives int status codes; the constants give icon and red-point values.
 */
package com.galrelia.sdk.core;

public interface IconCallback {
    void callback(int status);

    int RED_POINT_SHOW = 11;
    int RED_POINT_HIDE = 10;
    int ICON_SHOW = 1;
    int ICON_HIDE = 0;
}
