/*
 * Immutable holder for a scan's outcome. The constructor's contents argument is stored in appName,
 * so that field carries the scanned text; orientation is boxed so it can be null.
 */
package com.galrelia.sdk;

/**
 * 扫码页返回的结果：扫出的文字（appName）、码制、原始字节、方向、纠错级别、截图路径；取消时都为空。
 */
public final class ScanIntentResult {
    public final String appName;
    public final String formatName;
    public final byte[] rawBytes;
    public final Integer orientation;
    public final String errorCorrectionLevel;
    public final String imagePath;

    public ScanIntentResult(String contents, String formatName, byte[] rawBytes, Integer orientation, String errorCorrectionLevel, String imagePath) {
        this.appName = contents;
        this.formatName = formatName;
        this.rawBytes = rawBytes;
        this.orientation = orientation;
        this.errorCorrectionLevel = errorCorrectionLevel;
        this.imagePath = imagePath;
    }
}
