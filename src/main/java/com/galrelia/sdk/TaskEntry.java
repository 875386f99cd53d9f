/*
 * Immutable pair of an integer amount and a currency string.
 */
package com.galrelia.sdk;

/**
 * 一次购买的归因数据：金额（分）与币种
 */
public final class TaskEntry {
    public final int revenue;
    public final String currency;

    public TaskEntry(int revenue, String currency) {
        this.revenue = revenue;
        this.currency = currency;
    }
}
