package com.fenterex;

import android.content.Context;
import android.text.TextUtils;
import android.text.format.DateUtils;

import com.decoder.StringDecoder;

import org.json.JSONObject;

/**
 * The promotion page the server config offers after a login report: shown at most once a day, as a web dialog.
 */
public final class PromoDialog {

    public static void showIfEligible(Context context, JSONObject roleData) {
        JSONObject config = SdkConfig2.config;
        if (context == null || config == null) {
            return;
        }
        JSONObject promo = config.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String url = promo == null ? null : promo.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String shownKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        if (TextUtils.isEmpty(url) || DateUtils.isToday(PreferenceStore.getLong2(context, shownKey))
                || !ClickThrottle.tryAcquire(shownKey, 3000L)) {
            return;
        }
        PreferenceStore.putLong(context, shownKey, System.currentTimeMillis());
        WebDialog3 dialog = new WebDialog3(context);
        dialog.loadUrl(url);
        dialog.show();
    }
}
