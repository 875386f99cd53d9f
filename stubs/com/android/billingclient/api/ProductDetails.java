// Stand-in for Google Play Billing's ProductDetails (served only as an AAR): the product a query asked for.
package com.android.billingclient.api;

public final class ProductDetails {
    final String productId;

    ProductDetails(String productId) {
        this.productId = productId;
    }
}
