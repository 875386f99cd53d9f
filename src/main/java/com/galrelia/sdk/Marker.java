package com.galrelia.sdk;

/**
 * 标记已注册到 SharedRegistry 的网页视图（ProgressWebView）
 */
public interface Marker {
}
