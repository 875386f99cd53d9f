/*
 * Mutable pair of a code type, -1 until set, and a text.
 */
package com.galrelia.sdk;

/**
 * 小游戏配置：类型（小于 0 为关闭）与版本
 */
public final class ScanResult {
    public int codeType = -1;
    public String text;
}
