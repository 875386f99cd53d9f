/*
 * Handler on the given Looper that dispatches SDK commands by Message.what to the BasePlatform
 * held in VinCore.sdkPlatform. Codes 1 (init), 100 (pay), 10 (login), 11 (logout), 200 (report
 * data) and 201 (log action) are handled; other codes are ignored. Message.obj carries a Context,
 * JSONObject or LSLogActionData depending on the code. When no platform is set, init shows the
 * privacy dialog, login and pay report failure to the CoreData listener, and the other commands do
 * nothing.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galrelia.sdk.bean.LSLogActionData;
import com.galrelia.sdk.callback.SdkResult;
import com.galrelia.sdk.core.CoreData;
import com.galrelia.sdk.core.VinCore;
import com.galrelia.sdk.model.order.OrderInfo;
import com.galrelia.sdk.platform.BasePlatform;
import com.galrelia.sdk.utils.ToastUtil;
import com.galrelia.sdk.views.weidgets.PrivacyPolicyDialog;
import com.galrelia.sdk.views.weidgets.ProgressWebView;
import com.welvinix.sdk.XpJni;

import java.util.HashSet;

import org.json.JSONObject;

public final class SdkMessageHandler extends Handler {
    public final VinCore core;

    public SdkMessageHandler(VinCore vinCore, Looper looper) {
        super(looper);
        this.core = vinCore;
    }

    @Override
    public final void handleMessage(Message message) {
        super.handleMessage(message);
        int what = message.what;
        if (what != 1) {
            if (what != 100) {
                if (what != 10) {
                    // Logout needs a Context in obj. With no platform, or any other obj, the
                    // message is dropped.
                    if (what == 11) {
                        BasePlatform sdkPlatform = VinCore.sdkPlatform;
                        if (sdkPlatform != null) {
                            if (message.obj instanceof Context) {
                                sdkPlatform.logout((Context) message.obj);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    if (what != 200) {
                        if (what == 201) {
                            BasePlatform sdkPlatform = VinCore.sdkPlatform;
                            if (sdkPlatform != null) {
                                // The action data is cast without a type check, so for code 201
                                // obj must be an LSLogActionData or null.
                                sdkPlatform.logAction(CoreData.getInstance().getContext(), (LSLogActionData) message.obj);
                                return;
                            }
                            return;
                        }
                        return;
                    }
                    // Code 200: obj must be a non-null JSONObject. It goes to the platform if one
                    // exists, and its event type is also used locally below.
                    JSONObject data = (JSONObject) message.obj;
                    BasePlatform sdkPlatform = VinCore.sdkPlatform;
                    if (sdkPlatform != null) {
                        sdkPlatform.reportData(data);
                    }
                    // optInt yields 0 when the key is absent, which matches neither special event
                    // below.
                    int eventType = data.optInt(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                    IdRegistry registry = SharedRegistry.sharedIds;
                    // With no context in CoreData the registry is left untouched. Otherwise every
                    // registered entry is cast to ProgressWebView and sent the event type, so each
                    // entry must be a ProgressWebView.
                    if (CoreData.getInstance().getContext() == null) {
                        registry.getClass();
                    } else {
                        for (Marker listener : registry.ids) {
                            ((ProgressWebView) listener).notifyJsInt(eventType);
                        }
                    }
                    // Event 32 increments a stored counter that stops at 5: a stored 4 becomes 5,
                    // and a stored 5 stays 5.
                    if (eventType == 32) {
                        Context context = CoreData.getInstance().getContext();
                        int count = PreferenceStore.getInt3(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                        if (count < 5) {
                            PreferenceStore.putInt(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), count + 1);
                            return;
                        }
                        return;
                    }
                    // Event 35 passes a long from the same JSON, with the current context, to
                    // PromoHelper.showPromoIfDue.
                    if (eventType == 35) {
                        PromoHelper.showPromoIfDue(CoreData.getInstance().getContext(), data.optLong(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
                        return;
                    }
                    return;
                }
                // Code 10: log in through the platform with its own lsListener when a platform
                // exists and obj is a Context. Otherwise the app listener, if set, receives a
                // LoginResult with code -1.
                BasePlatform sdkPlatform = VinCore.sdkPlatform;
                if (sdkPlatform != null) {
                    if (message.obj instanceof Context) {
                        sdkPlatform.loginPlatform((Context) message.obj, sdkPlatform.lsListener);
                        return;
                    }
                }
                if (CoreData.getInstance().getListener() != null) {
                    CoreData.getInstance().getListener().onLogin(new SdkResult.LoginResult(-1, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
                    return;
                }
                return;
            }
            // Code 100: the order arrives serialized in the message's Bundle, and the Context
            // arrives in obj.
            OrderInfo orderInfo = (OrderInfo) message.getData().getSerializable(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            Context context = (Context) message.obj;
            // A missing order, a logged-out user and a missing platform each show a named error
            // string as a toast and report PayResult 3002. A listener must therefore be set in
            // CoreData before code 100 is sent.
            if (orderInfo == null) {
                String errorText = ExitDialog.getStringByName(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                ToastUtil.toast(context, errorText);
                CoreData.getInstance().getListener().onPay(new SdkResult.PayResult(3002, errorText));
                return;
            }
            // The order is stored before the login check, so it stays in CoreData even when
            // payment is refused.
            CoreData.getInstance().setOrder(orderInfo);
            if (!this.core.isLogin(context)) {
                String errorText2 = ExitDialog.getStringByName(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                ToastUtil.toast(context, errorText2);
                CoreData.getInstance().getListener().onPay(new SdkResult.PayResult(3002, errorText2));
                return;
            }
            BasePlatform sdkPlatform = VinCore.sdkPlatform;
            if (sdkPlatform != null) {
                sdkPlatform.pay(context, orderInfo);
                return;
            }
            // This toast uses CoreData's context rather than the Context from the message.
            String errorText3 = ExitDialog.getStringByName(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            ToastUtil.toast(CoreData.getInstance().getContext(), errorText3);
            CoreData.getInstance().getListener().onPay(new SdkResult.PayResult(3002, errorText3));
            return;
        }
        // Code 1: initialise the platform if one is set. Otherwise show the privacy dialog with an
        // SdkInitializer2 that wraps this handler.
        BasePlatform sdkPlatform = VinCore.sdkPlatform;
        if (sdkPlatform != null) {
            sdkPlatform.initPlatform(CoreData.getInstance().getContext());
        } else {
            PrivacyPolicyDialog.show(CoreData.getInstance().getContext(), new SdkInitializer2(this));
        }
    }
}
