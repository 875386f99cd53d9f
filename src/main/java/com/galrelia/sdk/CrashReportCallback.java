/*
 * Tags crash reports with SDK lifecycle results. After init it always records the device model
 * and, on success, a developer tag. After a successful login it sets the crash user id and shows
 * the preset widget, and after a successful payment it logs a purchase action. Exit and logout do
 * nothing.
 */
package com.galrelia.sdk;

import android.os.Build;

import com.tencent.bugly.crashreport.CrashReport;
import com.galrelia.sdk.ad.dmp.ActionLogImp;
import com.galrelia.sdk.callback.SdkCallback;
import com.galrelia.sdk.callback.SdkResult;
import com.galrelia.sdk.core.CoreData;
import com.galrelia.sdk.core.VinCore;
import com.welvinix.sdk.XpJni;

public final class CrashReportCallback implements SdkCallback {

    public final SdkInitializer sdk;

    public CrashReportCallback(final SdkInitializer sdk) {
        this.sdk = sdk;
    }

    @Override
    public final void onInit(final SdkResult.InitResult initResult) {
        // Runs before the success check, so the device model is recorded even when init fails.
        CrashReport.setDeviceModel(this.sdk.application, Build.MODEL);
        if (initResult.isSuccess()) {
            final String sdkDev = VinCore.getSDKDev(this.sdk.application);
            // Null or empty values are skipped, so no blank user data entry is written.
            if (sdkDev != null && !sdkDev.isEmpty()) {
                CrashReport.putUserData(this.sdk.application, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), sdkDev);
            }
        }
    }

    @Override
    public final void onLogin(final SdkResult.LoginResult loginResult) {
        if (loginResult.isSuccess()) {
            final String userId = VinCore.getUserId(this.sdk.application);
            if (userId != null && !userId.isEmpty()) {
                CrashReport.setUserId(this.sdk.application, userId);
            }
            // Shown after any successful login, whether or not a user id was found.
            PresetHolder.widget.show(CoreData.getInstance().getActivity());
        }
    }

    @Override
    public final void onPay(final SdkResult.PayResult payResult) {
        if (!payResult.isSuccess()) {
            return;
        }
        ActionLogImp.logPurchase(CoreData.getInstance().getContext());
    }

    @Override
    public final void exit() {

    }

    @Override
    public final void logout() {

    }
}
