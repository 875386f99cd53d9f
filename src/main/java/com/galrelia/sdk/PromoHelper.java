/*
 * Shows a web dialog for a promo URL from the shared SdkState config only when all conditions
 * hold: the URL is not empty, currentTime has reached a configured start time, a stored flag is
 * unset, a stored counter is below 3, the stored last-shown time is not today, and a 3000 ms rate
 * limit allows it.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.text.format.DateUtils;

import com.galrelia.sdk.views.weidgets.WebDialog2;
import com.welvinix.sdk.XpJni;

import org.json.JSONException;
import org.json.JSONObject;

public abstract class PromoHelper {

    /**
     * A null context or missing config returns silently; currentTime is checked against the start
     * time, while the stored timestamp uses the system clock.
     */
    public static void showPromoIfDue(Context activity, long currentTime) {
        if (activity != null) {
            JSONObject config = SdkState.promoConfig;
            if (config != null) {
                try {
                    JSONObject promo = config.getJSONObject(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                    String url = promo.getString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                    if (!url.isEmpty()
                            && currentTime >= promo.getLong(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))
                            && !PreferenceStore.getBoolean3(activity, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))
                            && PreferenceStore.getInt3(activity, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})) < 3
                            && !DateUtils.isToday(PreferenceStore.getLong3(activity, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})))
                            && ThrottleUtil.isRateAllowed(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), 3000L)) {

                        // The show time is stored before the dialog opens, so the is-today check
                        // blocks a second showing on the same day.
                        PreferenceStore.putLong(activity, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), System.currentTimeMillis());
                        WebDialog2 webDialog1 = new WebDialog2(activity);
                        webDialog1.loadUrl(url);
                        webDialog1.show();
                    }
                } catch (JSONException ex) {
                    // incomplete config: nothing is shown
                }
            }
        }
    }
}
