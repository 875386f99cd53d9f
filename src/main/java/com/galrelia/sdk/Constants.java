/*
 * Both fields refer to the same AccountDao, created when the class loads.
 */
package com.galrelia.sdk;

/**
 * 账号存储（AccountDao）的全局实例
 */
public abstract class Constants {
    public static final AccountDao DEFAULT_INSTANCE = new AccountDao();
    public static final AccountDao instance = DEFAULT_INSTANCE;
}
