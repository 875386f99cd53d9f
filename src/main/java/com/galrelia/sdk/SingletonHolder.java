/*
 * Holds one BillingManager, created when this class is first initialised, which the JVM performs
 * once and thread-safely.
 */
package com.galrelia.sdk;

/**
 * 单例持有者
 */
public abstract class SingletonHolder {
    public static final BillingManager instance = new BillingManager();
}
