// Stand-in for Google Play Billing's PurchasesUpdatedListener (served only as an AAR): the end of a purchase flow.
package com.android.billingclient.api;

import java.util.List;

public interface PurchasesUpdatedListener {
    void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases);
}
