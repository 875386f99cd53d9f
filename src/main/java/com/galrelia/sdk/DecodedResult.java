/*
 * Pairs the decoded code with the YuvFrame it was read from.
 */
package com.galrelia.sdk;

/**
 * 一次扫码结果：解出的码和它所在的那一帧
 */
public final class DecodedResult {
    public final CodeResult result;
    public final YuvFrame bitmapSource;

    public DecodedResult(CodeResult result, YuvFrame bitmapSource) {
        this.result = result;
        this.bitmapSource = bitmapSource;
    }
}
