/*
 * Runs Google Play in-app purchases through one shared instance. launchPurchase checks the two
 * account ids and waits on LockWaiter, then schedules a delayed progress dialog. connectAndRun
 * makes sure the BillingClient is connected, and queryDetailsAndLaunch fetches the product details
 * and opens the Play purchase sheet. The result arrives later in onPurchasesUpdated, which uses
 * the callback held in purchaseCallback and then clears it. Purchased items, whether new or found
 * by queryPurchases, go to handlePurchase, which posts their token, products, profile id and
 * package name to the report server.
 */
package com.galrelia.sdk;

import android.app.Activity;
import android.app.Application;
import android.os.Looper;
import android.text.TextUtils;
import android.view.View;

import com.android.billingclient.api.AccountIdentifiers;
import com.android.billingclient.api.BillingClient;
import com.android.billingclient.api.BillingFlowParams;
import com.android.billingclient.api.BillingResult;
import com.android.billingclient.api.PendingPurchasesParams;
import com.android.billingclient.api.ProductDetails;
import com.android.billingclient.api.Purchase;
import com.android.billingclient.api.PurchasesResponseListener;
import com.android.billingclient.api.PurchasesUpdatedListener;
import com.android.billingclient.api.QueryProductDetailsParams;
import com.android.billingclient.api.QueryPurchasesParams;
import com.android.billingclient.api.UnfetchedProduct;
import com.galrelia.sdk.ad.dmp.ActionLogImp;
import com.galrelia.sdk.callback.SdkResult;
import com.galrelia.sdk.utils.ToastUtil;
import com.welvinix.sdk.XpJni;

import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

import org.json.JSONObject;

/**
 * Google Play 内购管理器（单例）。
 * 职责：管理 BillingClient 连接、查询历史购买、发起新购买。
 * 当 Play Billing 库的类缺失（NoClassDefFoundError）时，相关方法直接返回或回调失败。
 */
public final class BillingManager {

    /**
     * Created by init and replaced on every launchPurchase; the dialog is shown only if it still
     * exists when the 888 ms delayed runnable fires.
     */
    public LoadingDialog2 progressDialog;

    /** 购买结果监听器，其构造触发 PurchasesUpdatedListener 类加载 */
    public PurchasesUpdatedListener purchasesUpdatedListener;
    /**
     * queryPurchases passes this listener to queryPurchasesAsync; it stays null if building the
     * method reference in the constructor failed.
     */
    public PurchasesResponseListener purchasesResponseListener;

    /** BillingClient 延迟初始化，有 NoClassDefFoundError 风险 */
    public BillingClient billingClient;

    /**
     * Set only after launchBillingFlow returns OK and cleared by the next onPurchasesUpdated; a
     * second launch before that result replaces the earlier callback.
     */
    public PurchaseResultCallback purchaseCallback;

    /** 安全构造（类加载失败时不创建监听器） */
    public BillingManager() {
        // Building the method references loads the billing listener interfaces; on
        // NoClassDefFoundError both listeners stay null and the instance is still created.
        try {
            // 仅在此做类加载探测，失败则跳过
            purchasesResponseListener = this::onQueryPurchasesResponse;
            purchasesUpdatedListener = this::onPurchasesUpdated;
        } catch (NoClassDefFoundError ignored) {
        }
    }

    /** 获取单例 */
    public static BillingManager getInstance() {
        // Returns the instance held by SingletonHolder, so every caller shares the same client,
        // dialog and pending callback.
        return SingletonHolder.instance;
    }

    /** 购买结果监听回调：成功则上报已购项并通知回调，失败则通知回调（非取消时提示用户），最后清除回调 */
    public void onPurchasesUpdated(BillingResult billingResult, List<Purchase> purchases) {
        String resultMsg;
        switch (billingResult.getResponseCode()) {
            case BillingClient.BillingResponseCode.OK:
                // The purchase list may be null even with OK; only items in the PURCHASED state
                // are reported, so pending purchases are skipped here.
                if (purchases != null) {
                    for (Purchase purchase : purchases) {
                        if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                            handlePurchase(purchase);
                        }
                    }
                }
                // Logged once per OK result, however many purchases the list holds.
                ActionLogImp.logPurchaseWithFirebase();
                resultMsg = SdkResult.MSG_SUCCESS;
                if (purchaseCallback != null) {
                    purchaseCallback.onResult(true, resultMsg);
                }
                // 成功时不弹 toast
                break;
            case BillingClient.BillingResponseCode.USER_CANCELED:
                // A cancel passes Android's system "Cancel" string to the callback and shows no
                // toast.
                resultMsg = AppContext.instance.application.getString(android.R.string.cancel);
                if (purchaseCallback != null) {
                    purchaseCallback.onResult(false, resultMsg);
                }
                break;
            default:
                // Any other response code is put into a format pattern, e.g. code 7 becomes part
                // of the message, and the same text is also shown as a toast.
                resultMsg = String.format(Locale.getDefault(),
                        XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), billingResult.getResponseCode());
                if (purchaseCallback != null) {
                    purchaseCallback.onResult(false, resultMsg);
                }
                ToastUtil.toast(AppContext.instance.application,
                        String.format(Locale.getDefault(),
                                XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}),
                                billingResult.getResponseCode()));
                break;
        }
        // Cleared after every result, so a launch reaches its callback at most once; updates that
        // arrive with no launch pending reach no callback.
        purchaseCallback = null;
    }

    /** 查询已有的购买记录，并上报已完成的购买 */
    public void queryPurchases() {
        final BillingClient client;
        try {
            client = getBillingClient();
        } catch (NoClassDefFoundError ignored) {
            return;
        }
        // The query runs only after a successful connection; a failed connection is dropped
        // without a callback or message.
        connectAndRun((responseCode, debugMessage) -> {
            if (responseCode != BillingClient.BillingResponseCode.OK) {
                return;
            }
            client.queryPurchasesAsync(
                    QueryPurchasesParams.newBuilder().setProductType(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})).build(),
                    purchasesResponseListener);
        });
    }

    /** 购买记录查询结果回调 */
    public void onQueryPurchasesResponse(BillingResult billingResult, List<Purchase> purchases) {
        if (billingResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
            // Only PURCHASED entries are reported, so a pending purchase is picked up by a later
            // query once it completes.
            for (Purchase purchase : purchases) {
                if (purchase.getPurchaseState() == Purchase.PurchaseState.PURCHASED) {
                    handlePurchase(purchase);
                }
            }
        } else {
            billingResult.getDebugMessage();
        }
    }

    /** 确保连接已建立后执行回调 */
    public void connectAndRun(ResultCallback4 callback) {
        final BillingClient client;
        try {
            client = getBillingClient();
        } catch (NoClassDefFoundError ignored) {
            return;
        }
        // An already connected client runs the callback at once, on the calling thread, with OK
        // and an empty message, and opens no new connection.
        if (client.getConnectionState() == BillingClient.ConnectionState.CONNECTED) {
            if (callback != null) callback.onResult(BillingClient.BillingResponseCode.OK, "");
            return;
        }
        // Otherwise the callback is handed to BillingStateListener, which decides when it runs.
        client.startConnection(new BillingStateListener(callback));
    }

    /** 购买成功后上报购买数据到服务器 */
    public static void handlePurchase(Purchase purchase) {
        // uid stays null when the purchase has no AccountIdentifiers, and that null is still put
        // in the request map.
        String uid = null;
        AccountIdentifiers accountIdentifiers = purchase.getAccountIdentifiers();
        if (accountIdentifiers != null) {
            uid = accountIdentifiers.getObfuscatedProfileId();
        }
        String purchaseToken = purchase.getPurchaseToken();
        ReportSdk.getInstance();
        Application application = AppContext.instance.application;
        List<String> products = purchase.getProducts();
        String packageName = purchase.getPackageName();
        HashMap<String, Object> params = new HashMap<>();
        params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), purchaseToken);
        params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), products);
        params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), uid);
        params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), packageName);
        ReportSdk.getInstance();
        // The endpoint is the base URL from ReportUrlProvider with a fixed path appended.
        String url = ReportUrlProvider.getBaseUrl() + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
        JSONObject body = new JSONObject(params);
        ReportSdk.post(application, url, body, null, false, 1);
    }

    /** 懒加载获取 BillingClient 实例 */
    public BillingClient getBillingClient() {
        // Built once and reused; the listener sends results of new purchases to
        // onPurchasesUpdated, and pending purchases are enabled for one-time products.
        if (billingClient == null) {
            billingClient = BillingClient.newBuilder(AppContext.instance.application)
                    .setListener(purchasesUpdatedListener)
                    .enablePendingPurchases(PendingPurchasesParams.newBuilder().enableOneTimeProducts().build())
                    .build();
        }
        return billingClient;
    }

    /** 初始化进度条弹窗（在主线程调用） */
    public void init(Activity activity) {
        progressDialog = new LoadingDialog2(activity, activity);
    }

    /**
     * 购买入口：校验参数 → 初始化进度条 → 连接 Google Play → 拉取商品详情 → 启动购买流程。
     */
    public void launchPurchase(final Activity activity,
                               String productId,
                               int productType,
                               String obfuscatedProfileId,
                               String obfuscatedAccountId,
                               PurchaseResultCallback callback) {
        // Both ids must be non-empty before billing is touched; callback is called without a null
        // check, so callers must pass one.
        if (TextUtils.isEmpty(obfuscatedProfileId)) {
            callback.onResult(false, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            return;
        }
        if (TextUtils.isEmpty(obfuscatedAccountId)) {
            callback.onResult(false, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            return;
        }
        // 访问 BillingClient 相关方法，可能触发类加载失败
        final BillingClient client;
        try {
            client = getBillingClient();
        } catch (NoClassDefFoundError ignored) {
            callback.onResult(false, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            return;
        }

        // If LockWaiter.waitFor, given a 2000 ms limit, returns false, the purchase fails before
        // any dialog or connection is started.
        if (!LockWaiter.waitFor(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), 2000L)) {
            callback.onResult(false, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            return;
        }

        // Clearing it first keeps a dialog from an earlier launch from being shown; init runs at
        // once on the main thread and is otherwise posted to the UI thread.
        progressDialog = null;
        if (Looper.myLooper() == Looper.getMainLooper()) {
            init(activity);
        } else {
            activity.runOnUiThread(() -> init(activity));
        }

        // The dialog appears only if no result has arrived within 888 ms, because each result path
        // removes this runnable, so quick responses never show it.
        final Runnable showDialogRunnable = () -> {
            if (progressDialog != null) {
                progressDialog.show();
            }
        };
        final View decorView = activity.getWindow().getDecorView();
        decorView.postDelayed(showDialogRunnable, 888);
        connectAndRun((responseCode, debugMessage) -> queryDetailsAndLaunch(
                productId, productType, client, decorView, showDialogRunnable,
                activity, callback, obfuscatedProfileId, obfuscatedAccountId,
                responseCode, debugMessage));
    }

    /** 连接就绪后查询商品详情并启动购买流程 */
    public void queryDetailsAndLaunch(
            String productId, int productType,
            BillingClient client,
            View decorView, Runnable showDialogRunnable,
            Activity activity, PurchaseResultCallback callback,
            String obfuscatedProfileId, String obfuscatedAccountId,
            int responseCode, String debugMessage) {

        // On a failed connection the pending dialog is cancelled and dismissed, the callback
        // fails, and a toast shows the formatted response code and error text.
        if (responseCode != BillingClient.BillingResponseCode.OK) {
            decorView.removeCallbacks(showDialogRunnable);
            if (progressDialog != null) progressDialog.dismiss();
            String errorMsg = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
            callback.onResult(false, errorMsg);
            ToastUtil.toast(AppContext.instance.application,
                    String.format(Locale.getDefault(),
                            XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}),
                            responseCode, errorMsg));
            return;
        }

        // Already owned purchases are reported again before the new purchase; because the client
        // is connected at this point, connectAndRun runs that query at once.
        queryPurchases();

        QueryProductDetailsParams params = QueryProductDetailsParams.newBuilder()
                .setProductList(Collections.singletonList(
                        QueryProductDetailsParams.Product.newBuilder()
                                .setProductId(productId)
                                .setProductType(productType == 2
                                        ? XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})
                                        : XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))
                                .build()))
                .build();

        client.queryProductDetailsAsync(params, (billingResult, productDetailsResult) -> {
            List<ProductDetails> productDetailsList = productDetailsResult.getProductDetailsList();

            // The dialog is cancelled and dismissed before any branch, so every outcome of the
            // details query closes it.
            decorView.removeCallbacks(showDialogRunnable);
            if (progressDialog != null) progressDialog.dismiss();

            if (billingResult.getResponseCode() != BillingClient.BillingResponseCode.OK) {
                String msg = billingResult.getResponseCode() + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + billingResult.getDebugMessage();
                callback.onResult(false, msg);
                ToastUtil.toast(activity, String.format(Locale.getDefault(),
                        XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), billingResult.getResponseCode()));
                return;
            }

            // An OK result with no details means the product was not found; when Play lists
            // unfetched products, the first one's doc id is added to the message.
            if (productDetailsList.isEmpty()) {
                List<UnfetchedProduct> unfetchedList = productDetailsResult.getUnfetchedProductList();
                String baseMsg = ExitDialog.buildMessage(activity,
                        XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                String detailMsg = baseMsg;
                if (!unfetchedList.isEmpty()) {
                    String docId = unfetchedList.get(0).getSerializedDocid();
                    detailMsg = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})
                            + docId
                            + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})
                            + baseMsg;
                }
                callback.onResult(false, detailMsg);
                ToastUtil.toast(activity, detailMsg);
                return;
            }

            BillingFlowParams flowParams = BillingFlowParams.newBuilder()
                    .setProductDetailsParamsList(Collections.singletonList(
                            BillingFlowParams.ProductDetailsParams.newBuilder()
                                    .setProductDetails(productDetailsList.get(0))
                                    .build()))
                    .setObfuscatedProfileId(obfuscatedProfileId)
                    .setObfuscatedAccountId(obfuscatedAccountId)
                    .build();
            // launchBillingFlow only opens the purchase sheet; the purchase outcome arrives later
            // through onPurchasesUpdated, which is why the callback is stored only on OK.
            BillingResult launchResult = client.launchBillingFlow(activity, flowParams);
            if (launchResult.getResponseCode() == BillingClient.BillingResponseCode.OK) {
                purchaseCallback = callback;
                return;
            }

            // The callback gets the code, a separator and Play's debug message, while the toast
            // shows only the formatted code.
            String failMsg = launchResult.getResponseCode()
                    + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})
                    + launchResult.getDebugMessage();
            callback.onResult(false, failMsg);
            ToastUtil.toast(activity, String.format(Locale.getDefault(),
                    XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), launchResult.getResponseCode()));
        });
    }
}
