/*
 * Holds camera settings; rotation starts at -1 and the scale mode is fixed to DEFAULT.
 */
package com.galrelia.sdk;

public final class CameraParams {
    public int rotation = -1;
    public final ScaleMode scaleMode = ScaleMode.DEFAULT;
}
