/*
 * Built-in platform. Init succeeds at once through the listener, and login goes to LoginManager2.
 * The payment step hands the server order number, amount, product id and user id to PayManager and
 * turns its boolean result into a PayResult. Exit either closes directly or shows the exit dialog,
 * depending on the config.
 */
package com.galrelia.sdk.platform;

import android.app.Activity;
import android.content.Context;

import com.galrelia.sdk.DialogManager;
import com.galrelia.sdk.LoginManager2;
import com.galrelia.sdk.PayManager;
import com.galrelia.sdk.callback.SdkCallback;
import com.galrelia.sdk.callback.SdkResult;
import com.galrelia.sdk.core.CoreData;
import com.galrelia.sdk.core.VinCore;
import com.galrelia.sdk.model.init.SdkConfig;
import com.galrelia.sdk.model.order.OrderInfo;
import com.galrelia.sdk.utils.Logger;
import com.welvinix.sdk.XpJni;

/**
 * SDK 自带平台（未配置渠道平台时使用）
 */
public class ForeignPlatform extends BasePlatform {

    public ForeignPlatform(Context context, SdkConfig gameData, SdkCallback lsListener) {
        super(context, gameData, lsListener);
    }

    @Override
    public void initPlatform(Context context) {
        // Synchronous, with no setup work: the listener gets success before this method returns.
        lsListener.onInit(new SdkResult.InitResult(SdkResult.Code.SUCCESS, SdkResult.MSG_SUCCESS));
    }

    @Override
    public void loginPlatform(Context context, SdkCallback loginListener) {
        LoginManager2.getInstance().checkAndLogin(context);
    }

    @Override
    public void payPlatform(Context context, OrderInfo order, String pdata, SdkCallback callback) {
        // Google Play 支付：订单号为服务端下单返回的 osn
        Activity activity = context instanceof Activity ? (Activity) context : CoreData.getInstance().getActivity();
        // Uses the CoreData activity when the context is not an Activity. A true result maps to
        // SUCCESS; false maps to PAY_FAIL, carrying PayManager's message.
        PayManager.instance.pay(activity, order.getOsn(), order.getMoney(), order.getDpid(), VinCore.getUserId(context),
                (success, message) -> callback.onPay(new SdkResult.PayResult(success ? SdkResult.Code.SUCCESS : SdkResult.Code.PAY_FAIL, message)));
    }

    @Override
    public void exit(Context context) {
        Logger.i(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        // When the config disables the exit dialog, the base exit runs at once; otherwise the
        // dialog is shown and nothing is cleared yet.
        if (gameData.isDoNotShowExit()) {
            superExit(context);
        } else {
            DialogManager.getInstance().showDialog(context);
        }
    }

    /**
     * Exposes BasePlatform.exit (clear the user, then notify the listener), which the override
     * above skips whenever it shows the dialog.
     */
    public void superExit(Context context) {
        super.exit(context);
    }
}
