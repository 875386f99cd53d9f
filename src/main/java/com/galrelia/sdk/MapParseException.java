/*
 * Checked exception that carries only a message, with no cause.
 */
package com.galrelia.sdk;

/**
 * APK 签名块解析失败
 */
public final class MapParseException extends Exception {
    public MapParseException(String message) {
        super(message);
    }
}
