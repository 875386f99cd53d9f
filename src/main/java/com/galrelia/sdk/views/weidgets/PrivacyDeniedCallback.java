/*
 * Handles a refusal in PrivacyPolicyDialog: it dismisses that dialog, gathers device and app
 * details into a string map, makes sure a random id is stored in preferences, encodes the map with
 * PayloadEncoder and hands it to a StatusCheckTask on a cached thread pool. The task receives a
 * callback that forwards the refusal to the dialog's own callback, so the caller's onDenied runs
 * only when the task invokes it, not right away. onAgreed does nothing.
 */
package com.galrelia.sdk.views.weidgets;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;

import com.galrelia.sdk.core.VinCore;
import com.galrelia.sdk.DeviceInfo3;
import com.galrelia.sdk.PayloadEncoder;
import com.galrelia.sdk.PreferenceStore;
import com.galrelia.sdk.ReportSdk;
import com.galrelia.sdk.StatusCheckTask;
import com.galrelia.sdk.ThreadPools;
import com.welvinix.sdk.XpJni;

import java.util.HashMap;
import java.util.Map;
import java.util.TimeZone;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONObject;

public final class PrivacyDeniedCallback implements PrivacyPolicyDialog.Callback {

    public final PrivacyPolicyDialog dialog;

    public PrivacyDeniedCallback(PrivacyPolicyDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onAgreed() {
    }

    @Override
    public final void onDenied() {
        dialog.dismiss();
        ReportSdk sdk = ReportSdk.getInstance();
        Context context = dialog.context;
        // Ignores its argument r and only passes the denial on, reading dialog.callback at that
        // later moment, so a callback cleared in the meantime is skipped.
        com.galrelia.sdk.http.Callback cb =
                r -> {
                    if (dialog.callback != null) {
                        dialog.callback.onDenied();
                    }
                };

        // Keys come from XpJni; screen sizes and the pid are turned into strings because the map
        // holds only strings.
        Map<String, String> params = new HashMap<>();

        params.put(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]), DeviceInfo3.getManufacturer());
        params.put(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]), Build.MODEL);
        params.put(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]), context.getResources().getDisplayMetrics().widthPixels + "");
        params.put(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]), context.getResources().getDisplayMetrics().heightPixels + "");
        params.put(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]), context.getPackageName());
        // Short, non-daylight display name of the default time zone.
        params.put(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]), TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT));
        params.put(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]), DeviceInfo3.getAppName(context));
        params.put(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]), VinCore.getSDKVersion());
        params.put(XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]), String.valueOf(android.os.Process.myPid()));

        // Generate and store a random id when none is saved yet
        String key = XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]);
        // A missing value returns the default null, and TextUtils.isEmpty treats null and an empty
        // string alike, so either one leads to a new id.
        String storedId = PreferenceStore.getString3(context, key, null);
        if (TextUtils.isEmpty(storedId)) {
            // A fresh UUID is hashed by DeviceInfo3.hashString and lowercased, so the id is random
            // rather than built from device data.
            String did = DeviceInfo3.hashString(UUID.randomUUID().toString()).toLowerCase();
            key = XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]);
            PreferenceStore.putString(context, key, did);
        }

        JSONObject originalJson = new JSONObject(params);
        // PayloadEncoder.buildParams receives the context along with the raw JSON and returns the
        // object whose string form is sent.
        JSONObject encodedPayload = PayloadEncoder.buildParams(context, originalJson);

        String encodedPayloadStr = encodedPayload.toString();
        Executor executor = ThreadPools.getCachedExecutor();
        // The executor is cast to ThreadPoolExecutor before execute, so a different Executor
        // implementation would throw ClassCastException.
        StatusCheckTask task = new StatusCheckTask(cb, encodedPayloadStr);
        ((ThreadPoolExecutor) executor).execute(task);
    }
}
