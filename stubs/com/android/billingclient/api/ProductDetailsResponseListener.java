// Stand-in for Google Play Billing's ProductDetailsResponseListener (served only as an AAR): product details.
package com.android.billingclient.api;

public interface ProductDetailsResponseListener {
    void onProductDetailsResponse(BillingResult billingResult, QueryProductDetailsResult result);
}
