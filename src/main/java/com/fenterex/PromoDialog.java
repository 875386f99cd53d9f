/*
 * Decides whether to show a promotion dialog and builds it. showIfEligible reads a URL from a
 * nested object of the shared SdkConfig2 JSON, and shows only if the URL is non-empty, no show is
 * stored for today and the 3-second ClickThrottle allows it. It stores the current time before
 * showing. The dialog has two centred text buttons, and the first also opens the URL through
 * ActivityLauncher.
 */
package com.fenterex;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.text.format.DateUtils;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.decoder.StringDecoder;

import org.json.JSONObject;

/**
 * The promotion the server config offers after a login report, at most once a day: open it (its page) or close.
 */
public final class PromoDialog extends Dialog {
    private final String url;

    PromoDialog(Context context, String url) {
        super(context);
        this.url = url;
    }

    public static void showIfEligible(Context context, JSONObject roleData) {
        JSONObject config = SdkConfig2.config;
        // Nothing happens without a context or before the config has been loaded.
        if (context == null || config == null) {
            return;
        }
        JSONObject promo = config.optJSONObject(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String url = promo == null ? null : promo.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
        String shownKey = StringDecoder.decode(new byte[]{}, new byte[]{});
        // The same preference key serves as the throttle key, and DateUtils.isToday compares the
        // stored time against the current local calendar day.
        if (TextUtils.isEmpty(url) || DateUtils.isToday(PreferenceStore.getLong2(context, shownKey))
                || !ClickThrottle.tryAcquire(shownKey, 3000L)) {
            return;
        }
        // Stored before show(), so a failure while showing still counts as the day's show.
        PreferenceStore.putLong(context, shownKey, System.currentTimeMillis());
        new PromoDialog(context, url).show();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Context context = getContext();
        int padding = DensityUtil.dpToPx(context, 16);
        LinearLayout layout = new LinearLayout(context);
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setPadding(padding, padding, padding, padding);
        TextView open = new TextView(context);
        open.setText(ResourceHelper.getString(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
        open.setGravity(Gravity.CENTER);
        open.setBackground(DrawableUtil.createButtonBackground());
        // Both buttons go through DismissClickListener2 with this dialog; this one's action opens
        // the url captured in the constructor.
        open.setOnClickListener(new DismissClickListener2(this, v -> ActivityLauncher.startNotice(context, url)));
        layout.addView(open);
        TextView close = new TextView(context);
        close.setText(ResourceHelper.getString(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
        close.setGravity(Gravity.CENTER);
        close.setBackground(DrawableUtil.createBackground());
        // The close action is empty, so whatever DismissClickListener2 does with the dialog is all
        // this button does.
        close.setOnClickListener(new DismissClickListener2(this, v -> { }));
        layout.addView(close);
        setContentView(layout);
    }
}
