// Stand-in for Google Play Billing's UnfetchedProduct (served only as an AAR): a product a query could not find.
package com.android.billingclient.api;

public final class UnfetchedProduct {
    private final String serializedDocid;

    UnfetchedProduct(String serializedDocid) {
        this.serializedDocid = serializedDocid;
    }

    public String getSerializedDocid() {
        return serializedDocid;
    }
}
