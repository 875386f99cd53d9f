// Stand-in for Google Play Billing's Purchase (served only as an AAR). The stand-in client makes one only when a
// test has approved the purchase (BillingClient.approveNextPurchaseForTest).
package com.android.billingclient.api;

import java.util.List;

public final class Purchase {
    private final String purchaseToken;
    private final List<String> products;
    private final String packageName;
    private final AccountIdentifiers accountIdentifiers;

    Purchase(String purchaseToken, List<String> products, String packageName, String obfuscatedProfileId) {
        this.purchaseToken = purchaseToken;
        this.products = products;
        this.packageName = packageName;
        this.accountIdentifiers = new AccountIdentifiers(obfuscatedProfileId);
    }

    public int getPurchaseState() {
        return PurchaseState.PURCHASED;
    }

    public AccountIdentifiers getAccountIdentifiers() {
        return accountIdentifiers;
    }

    public String getPurchaseToken() {
        return purchaseToken;
    }

    public List<String> getProducts() {
        return products;
    }

    public String getPackageName() {
        return packageName;
    }

    public static final class PurchaseState {
        public static final int PURCHASED = 1;

        private PurchaseState() {
        }
    }
}
