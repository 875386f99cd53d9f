/*
 * Two modes, NONE and ACTIVE, for how the scan view decodes.
 */
package com.galrelia.sdk;

/**
 * 扫码视图的解码方式：不解码，或解出一个码后停下
 */
public enum ScanDecodeMode {
    NONE,
    ACTIVE
}
