// Stand-in for Google Play Billing's BillingClient (com.android.billingclient:billing, served only as an AAR).
// It answers unpaid: it connects, returns the products asked for, and ends every purchase flow user-cancelled.
// Only a test's own call to approveNextPurchaseForTest lets the next purchase flow go through.
package com.android.billingclient.api;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * Calls answer at once on the calling thread, unlike Play Billing, which binds to the Play Store
 * service and calls back later; a purchase flow's result alone is posted to the main looper.
 */
public class BillingClient {
    private static final String TAG = "BillingClient";
    private static String approvedPurchaseToken;

    private final Context context;
    private final PurchasesUpdatedListener purchasesUpdatedListener;
    private int connectionState;

    BillingClient(Context context, PurchasesUpdatedListener purchasesUpdatedListener) {
        this.context = context;
        this.purchasesUpdatedListener = purchasesUpdatedListener;
    }

    public static Builder newBuilder(Context context) {
        return new Builder(context);
    }

    /** Test hook: the next purchase flow ends with one purchase carrying this token instead of user-cancelled. */
    public static void approveNextPurchaseForTest(String purchaseToken) {
        approvedPurchaseToken = purchaseToken;
    }

    public int getConnectionState() {
        return connectionState;
    }

    public void startConnection(BillingClientStateListener listener) {
        Log.i(TAG, "startConnection");
        connectionState = ConnectionState.CONNECTED;
        listener.onBillingSetupFinished(new BillingResult(BillingResponseCode.OK, ""));
    }

    public void queryPurchasesAsync(QueryPurchasesParams params, PurchasesResponseListener listener) {
        Log.i(TAG, "queryPurchasesAsync " + params.productType + ": nothing purchased");
        listener.onQueryPurchasesResponse(new BillingResult(BillingResponseCode.OK, ""), new ArrayList<>());
    }

    public void queryProductDetailsAsync(QueryProductDetailsParams params, ProductDetailsResponseListener listener) {
        List<ProductDetails> details = new ArrayList<>();
        for (QueryProductDetailsParams.Product product : params.productList) {
            Log.i(TAG, "queryProductDetailsAsync " + product.productId + " (" + product.productType + ")");
            // Every product asked for gets details and none comes back unfetched, whereas Play
            // Billing returns only products set up for the app.
            details.add(new ProductDetails(product.productId));
        }
        listener.onProductDetailsResponse(new BillingResult(BillingResponseCode.OK, ""),
                new QueryProductDetailsResult(details, new ArrayList<>()));
    }

    public BillingResult launchBillingFlow(Activity activity, BillingFlowParams params) {
        String token = approvedPurchaseToken;
        // Static, so one approval covers the next flow of whichever client launches it.
        approvedPurchaseToken = null;
        List<String> products = new ArrayList<>();
        for (BillingFlowParams.ProductDetailsParams item : params.productDetailsParamsList) {
            products.add(item.productDetails.productId);
        }
        Log.i(TAG, "launchBillingFlow " + products + (token == null ? ": user cancelled" : ": purchased by the test"));
        BillingResult result = token == null
                ? new BillingResult(BillingResponseCode.USER_CANCELED, "user cancelled")
                : new BillingResult(BillingResponseCode.OK, "");
        List<Purchase> purchases = token == null ? null : Collections.singletonList(
                new Purchase(token, products, context.getPackageName(), params.obfuscatedProfileId));
        new Handler(Looper.getMainLooper()).post(() -> {
            if (purchasesUpdatedListener != null) {
                purchasesUpdatedListener.onPurchasesUpdated(result, purchases);
            }
        });
        return new BillingResult(BillingResponseCode.OK, "");
    }

    public static final class Builder {
        private final Context context;
        private PurchasesUpdatedListener listener;

        Builder(Context context) {
            this.context = context;
        }

        public Builder setListener(PurchasesUpdatedListener listener) {
            this.listener = listener;
            return this;
        }

        public Builder enablePendingPurchases(PendingPurchasesParams params) {
            return this;
        }

        public BillingClient build() {
            return new BillingClient(context, listener);
        }
    }

    public static final class BillingResponseCode {
        public static final int OK = 0;
        public static final int USER_CANCELED = 1;

        private BillingResponseCode() {
        }
    }

    public static final class ConnectionState {
        public static final int CONNECTED = 2;

        private ConnectionState() {
        }
    }
}
