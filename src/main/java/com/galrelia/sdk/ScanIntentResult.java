package com.galrelia.sdk;

/**
 * 扫码页返回的结果（ScanResultActivity 读 appName，即扫出的文字）；其余字段随扫码界面（issue 21）补全。
 */
public final class ScanIntentResult {
    public final String appName;

    public ScanIntentResult(String contents, String formatName, byte[] rawBytes, Integer orientation, String errorCorrectionLevel, String imagePath) {
        this.appName = contents;
    }
}
