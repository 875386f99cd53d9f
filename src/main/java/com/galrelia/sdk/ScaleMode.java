/*
 * A single-value enum whose only constant is DEFAULT.
 */
package com.galrelia.sdk;

/**
 * 对焦方式（CameraParams.scaleMode）
 */
public enum ScaleMode {
    DEFAULT
}
