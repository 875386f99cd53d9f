/*
 * Sends account-binding requests for a BindInfoActivity and turns each JSON reply into one success
 * or error call on the supplied callback. bindPhone hands its request to ReportSdk.bindPhone,
 * while bindEmail builds its own JSON body and posts it with ReportSdk.post to a path under
 * ReportUrlProvider.getBaseUrl(). Both read a reply the same way: an integer status under one key,
 * where 0 means success, and a failure message under another key.
 */
package com.galrelia.sdk;

import com.galrelia.sdk.core.CoreData;
import com.galrelia.sdk.http.Callback;
import com.galrelia.sdk.views.activitys.BindInfoActivity;
import com.galrelia.sdk.views.activitys.BindResultCallback;
import com.galrelia.sdk.views.activitys.SendCodeCallback;
import com.welvinix.sdk.XpJni;

import java.util.HashMap;

import org.json.JSONObject;

public final class BindInfoPresenter {
    public final BindInfoActivity activity;

    public BindInfoPresenter(BindInfoActivity activity) {
        this.activity = activity;
    }

    public final void bindPhone(String phone, SendCodeCallback sendCodeCallback) {
        ReportSdk.getInstance().bindPhone(this.activity, phone,
                XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}),
                response -> {
            try {
                JSONObject json = new JSONObject(response);
                // A reply without the status key yields -1, so it falls to the error branch and
                // never to onSuccess.
                if (json.optInt(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), -1) == 0) {
                    sendCodeCallback.onSuccess();
                } else {
                    sendCodeCallback.onError(
                            json.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}),
                                    XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
                }
            } catch (Exception e) {
                // Malformed JSON also lands here, so the callback still gets one call for each
                // reply.
                sendCodeCallback.onError(e.getMessage());
            }
        });
    }

    public final void bindEmail(
            String email, String verificationCode, BindResultCallback bindCallback) {
        ReportSdk.getInstance();
        BindInfoActivity activity = this.activity;
        Callback callback = response -> {
            try {
                JSONObject json = new JSONObject(response);
                if (json.optInt(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), -1) == 0) {
                    CoreData data = CoreData.getInstance();
                    // The cached user's email is updated before onSuccess, so the callback already
                    // sees the new address in CoreData.
                    data.getUser().setEmail(email);
                    bindCallback.onSuccess();
                } else {
                    bindCallback.onError(
                            json.optString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}),
                                    XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
                }
            } catch (Exception e) {
                bindCallback.onError(e.getMessage());
            }
        };
        // If building the body or posting throws, the trace is printed and bindCallback is never
        // called.
        try {
            HashMap<String, String> params = new HashMap<>();
            params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), email);
            params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), verificationCode);
            ReportSdk client = ReportSdk.getInstance();
            String url = ReportUrlProvider.getBaseUrl() + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
            JSONObject body = new JSONObject(params);
            client.post(activity, url, body, callback, false, 1);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
