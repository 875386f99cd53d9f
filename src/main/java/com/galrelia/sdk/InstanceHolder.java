package com.galrelia.sdk;

/**
 * 实例持有者
 * <p>
 * 使用静态变量保存实例
 */
public final class InstanceHolder {
    public static InstanceHolder instance;
}
