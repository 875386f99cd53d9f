/*
 * Builds a scrollable test dialog whose buttons send sample register, login, custom, counted and
 * purchase events through ActionLogImp and confirm each one with a toast. Its text rows show
 * values from VinCore, DeviceIdCallback, DeviceInfo and the package name. onCreate creates every
 * button and the amount field and stores them in the public fields. onClick then picks its branch
 * by comparing the clicked view with those fields, so onCreate must run before any click is
 * handled. The only state kept between clicks is clickCount.
 */
package com.galrelia.sdk;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.galrelia.sdk.ad.dmp.ActionLogImp;
import com.galrelia.sdk.core.VinCore;
import com.galrelia.sdk.model.EventData;
import com.welvinix.sdk.XpJni;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public final class ActionTestDialog extends Dialog implements View.OnClickListener {
    public Button registerButton;
    public Button loginButton;
    public Button eventButton;
    public Button counterEventButton;
    /**
     * Running total for the counted event; it lives only as long as this dialog instance and
     * starts again at 0 for a new one.
     */
    public int clickCount = 0;
    public Button purchaseButton;
    public EditText amountInput;
    public Button closeButton;

    public ActionTestDialog(Context context) {
        // Uses the platform light dialog theme without an action bar, so the dialog draws no title
        // bar of its own.
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
    }

    @Override
    public final void onClick(View view) {
        // Branches compare by reference against the views built in onCreate; a view that matches
        // no field falls through and does nothing.
        if (view == registerButton) {
            ActionLogImp.logRegister(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            Toast.makeText(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), Toast.LENGTH_LONG).show();
        } else if (view == loginButton) {
            // Login is logged with an empty string, unlike register, which passes a string from
            // XpJni.
            ActionLogImp.logLogin(getContext(), "");
            Toast.makeText(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), Toast.LENGTH_LONG).show();
        } else if (view == eventButton) {
            try {
                Map<String, Object> map = new HashMap<>();
                // Two entries, one holding the number 31, become the JSONObject that EventData
                // wraps before ActionLogImp.handleEvent receives it.
                map.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), 31);
                map.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                final EventData message = new EventData(new JSONObject(map));
                ActionLogImp.handleEvent(message);
                Toast.makeText(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), Toast.LENGTH_LONG).show();
            } catch (JSONException pe) {
                Toast.makeText(getContext(), pe.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else if (view == counterEventButton) {
            try {
                Map<String, Object> map = new HashMap<>();
                map.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), 31);
                map.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                // Pre-increment sends the new total, so the first click sends 1 and the third
                // sends 3; the count has already risen if the JSONObject step then throws.
                map.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), ++clickCount);
                final EventData message = new EventData(new JSONObject(map));
                ActionLogImp.handleEvent(message);
                Toast.makeText(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), Toast.LENGTH_LONG).show();
            } catch (JSONException pe) {
                Toast.makeText(getContext(), pe.getMessage(), Toast.LENGTH_LONG).show();
            }
        } else if (view == purchaseButton) {
            // The amount field accepts digits only (TYPE_CLASS_NUMBER), so the text is either
            // empty or an unsigned number.
            final int revenue;
            String text = amountInput.getText().toString();
            if (text.isEmpty()) {
                // empty input uses the default amount
                revenue = 1000;
            } else {
                // The typed amount is scaled by 100: "25" gives 2500. parseInt throws
                // NumberFormatException for text beyond the int range, and that exception is not
                // caught here.
                revenue = Integer.parseInt(text) * 100;
            }
            // One TaskEntry carries the revenue to both logCompleteOrder and logPurchase;
            // logPurchaseWithFirebase takes no arguments.
            TaskEntry purchaseAction = new TaskEntry(revenue, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            ActionLogImp.logCompleteOrder(getContext(), purchaseAction);
            ActionLogImp.logPurchase(purchaseAction);
            ActionLogImp.logPurchaseWithFirebase();
            Toast.makeText(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), Toast.LENGTH_LONG).show();
        } else if (view == closeButton) {
            dismiss();
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout layout = new LinearLayout(getContext());
        layout.setOrientation(LinearLayout.VERTICAL);
        layout.setBackgroundColor(Color.WHITE);
        // Making the layout focusable in touch mode lets it take focus, so the amount field is not
        // forced to hold focus when the dialog opens.
        layout.setFocusable(true);
        layout.setFocusableInTouchMode(true);
        // Padding of 20 dp is converted to pixels with DensityUtil, so the spacing stays the same
        // across screen densities.
        int margin = DensityUtil.dpToPx(getContext(), 20.0F);
        layout.setPadding(margin, margin, margin, margin);

        registerButton = new Button(getContext());
        registerButton.setText(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        registerButton.setOnClickListener(this);
        layout.addView(registerButton);

        loginButton = new Button(getContext());
        loginButton.setText(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        loginButton.setOnClickListener(this);
        layout.addView(loginButton);

        eventButton = new Button(getContext());
        eventButton.setText(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        eventButton.setOnClickListener(this);
        layout.addView(eventButton);

        counterEventButton = new Button(getContext());
        counterEventButton.setText(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        counterEventButton.setOnClickListener(this);
        layout.addView(counterEventButton);

        amountInput = new EditText(getContext());
        amountInput.setGravity(Gravity.CENTER);
        amountInput.setHint(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        layout.addView(amountInput);

        purchaseButton = new Button(getContext());
        purchaseButton.setText(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        purchaseButton.setOnClickListener(this);
        // The amount field is styled after it has been added to the layout; this still takes
        // effect because the view is not drawn until the dialog shows.
        amountInput.setTextSize(10.0F);
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        layout.addView(purchaseButton);

        TextView sdkDescView = new TextView(getContext());
        sdkDescView.setHeight(DensityUtil.dpToPx(getContext(), 60.0F));
        sdkDescView.setText(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        sdkDescView.setGravity(Gravity.CENTER);
        sdkDescView.setLines(1);
        sdkDescView.setMaxLines(1);
        layout.addView(sdkDescView);

        closeButton = new Button(getContext());
        closeButton.setText(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        closeButton.setOnClickListener(this);
        layout.addView(closeButton);

        TextView textView0 = new TextView(getContext());
        textView0.setTextIsSelectable(true);
        textView0.setShadowLayer(2, 1, 1, Color.RED);
        // Each info row fills a format string from XpJni with one value. setTextIsSelectable lets
        // the shown value be selected and copied.
        textView0.setText(String.format(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), VinCore.getSDKDev(getContext())));
        // The 12 passed to setPadding is raw pixels, not dp, unlike the layout padding above.
        textView0.setPadding(0, 12, 0, 0);
        layout.addView(textView0);

        TextView textView1 = new TextView(getContext());
        textView1.setTextIsSelectable(true);
        textView1.setShadowLayer(2, 1, 1, Color.BLUE);
        textView1.setText(String.format(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), DeviceIdCallback.getRefer(getContext())));
        layout.addView(textView1);

        TextView textView3 = new TextView(getContext());
        textView3.setTextIsSelectable(true);
        textView3.setShadowLayer(2, 1, 1, Color.YELLOW);
        textView3.setText(String.format(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), DeviceInfo.getRefer3(getContext())));
        layout.addView(textView3);

        TextView textView2 = new TextView(getContext());
        textView2.setTextIsSelectable(true);
        textView2.setShadowLayer(2, 1, 1, Color.MAGENTA);
        textView2.setText(String.format(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), DeviceIdCallback.getDeviceId(getContext())));
        layout.addView(textView2);

        TextView textView4 = new TextView(getContext());
        textView4.setTextIsSelectable(true);
        textView4.setShadowLayer(2, 1, 1, Color.BLACK);
        textView4.setText(String.format(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), getContext().getPackageName()));
        layout.addView(textView4);

        ScrollView scrollView = new ScrollView(getContext());
        // Wrapping the layout in a ScrollView keeps the lower rows reachable on short screens.
        scrollView.addView(layout);
        setContentView(scrollView);
        // Taps outside the dialog do not dismiss it; the close button calls dismiss().
        setCanceledOnTouchOutside(false);
    }
}
