// Stand-in for Google Play Billing's BillingClientStateListener (served only as an AAR): the connection callback.
package com.android.billingclient.api;

public interface BillingClientStateListener {
    void onBillingServiceDisconnected();

    void onBillingSetupFinished(BillingResult billingResult);
}
