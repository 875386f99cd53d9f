/*
 * Builds a scrollable dialog entirely in code that lets a tester fire register and purchase
 * tracking events and shows device and app identifiers as copyable text. onCreate puts every view
 * into one vertical layout and keeps the clickable buttons in fields, so onClick can tell them
 * apart by reference. Two switches shape the layout. The forced constructor argument adds a button
 * that reopens the dialog in its non-forced form. The shared GlobalFlags.enabled value decides
 * whether the hide button appears at all.
 */
package com.fenterex;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.text.InputType;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.bytedance.applog.AppLog;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.ad.action.ActionLogImp;
import com.fenterex.lib.core.GameCore;
import com.decoder.StringDecoder;

/**
 * 这是一个自由定义的 Dialog
 */
public final class DeviceInfoDialog extends Dialog implements View.OnClickListener {
    /**
     * Set once at construction and read only in onCreate, where true adds the reopen button.
     * Dialogs opened from that button always pass false, so a reopened dialog never offers it
     * again.
     */
    private final boolean forced;

    public DeviceInfoDialog(@NonNull Context context, boolean forced) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        this.forced = forced;
    }

    /**
     * These button fields stay null when onCreate skips their button. onClick compares the clicked
     * view by reference, so a null field simply never matches.
     */
    private Button registerButton;
    private EditText amountInput;
    private Button payButton;
    private Button reopenButton;
    private Button hideButton;
    private Button cancelButton;


    // 显示 Dialog 时调用，和 Activity 的生命周期一样
    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        LinearLayout contentLayout = new LinearLayout(getContext());
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        contentLayout.setBackgroundColor(Color.WHITE);
        // Making the layout focusable in touch mode lets it hold the first focus, so the amount
        // field does not take focus and open the keyboard when the dialog appears.
        contentLayout.setFocusable(true);
        contentLayout.setFocusableInTouchMode(true);
        // Converts twenty density-independent pixels to device pixels, for example 60 px on a
        // screen with a density factor of 3.
        int padding = DensityUtil.dp2px(getContext(), 20.0F);
        contentLayout.setPadding(padding, padding, padding, padding);

        registerButton = new Button(getContext());
        registerButton.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
        registerButton.setOnClickListener(this);
        contentLayout.addView(registerButton);

        amountInput = new EditText(getContext());
        amountInput.setGravity(Gravity.CENTER);
        amountInput.setHint(StringDecoder.decode(new byte[]{}, new byte[]{}));
        contentLayout.addView(amountInput);
        payButton = new Button(getContext());
        payButton.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
        payButton.setOnClickListener(this);
        amountInput.setTextSize(10.0F);
        // The number input type limits the keyboard to digits, which onClick relies on when it
        // parses the field.
        amountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        contentLayout.addView(payButton);
        TextView titleTextView = new TextView(getContext());
        titleTextView.setHeight(DensityUtil.dp2px(getContext(), 60.0F));
        titleTextView.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
        titleTextView.setGravity(Gravity.CENTER);
        titleTextView.setLines(1);
        titleTextView.setMaxLines(1);
        contentLayout.addView(titleTextView);
        // The hide button is created only while the shared flag is false. Pressing it sets the
        // flag, so every dialog built afterwards leaves the button out.
        if (!GlobalFlags.enabled) {
            hideButton = new Button(getContext());
            hideButton.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
            hideButton.setOnClickListener(this);
            contentLayout.addView(hideButton);
        }
        if (forced) {
            reopenButton = new Button(getContext());
            reopenButton.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
            reopenButton.setOnClickListener(this);
            contentLayout.addView(reopenButton);
        }
        cancelButton = new Button(getContext());
        cancelButton.setText(StringDecoder.decode(new byte[]{}, new byte[]{}));
        cancelButton.setOnClickListener(this);
        contentLayout.addView(cancelButton);
        
        // Each info row below has its own shadow color, and its text is a decoded format string
        // filled with one value.
        TextView systemDevInfo = createTextView(0xFFFF0000);
        systemDevInfo.setText(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), GameCore.getSDKDev(getContext())));
        // This top padding is in raw pixels, unlike the dp-based padding of the layout.
        systemDevInfo.setPadding(0, 12, 0, 0);
        contentLayout.addView(systemDevInfo);

        TextView imeiTextView = createTextView(0xFF00FF00);
        imeiTextView.setText(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), DeviceUtils.getImei(getContext())));
        contentLayout.addView(imeiTextView);

        TextView appVerTextView = createTextView(0xFF0000FF);
        appVerTextView.setText(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), ProductInfo.getProductVersion(getContext())));
        contentLayout.addView(appVerTextView);

        TextView referTextView = createTextView(0xFFFFFF00);
        referTextView.setText(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), ReferResolver.getRefer2(getContext())));
        contentLayout.addView(referTextView);

        // Any Throwable from the device-id lookup is swallowed so the rest of the dialog still
        // builds. The row is added only when the id is non-empty.
        try {
            String did = AppLog.getDid();
            if (!TextUtils.isEmpty(did)) {
                TextView didLabelView = createTextView(0xFFFF00FF);
                didLabelView.setText(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), did));
                contentLayout.addView(didLabelView);
            }
        } catch (Throwable ignored) {
        }

        TextView pkgNameTextView = createTextView(0xFF000000);
        pkgNameTextView.setText(String.format(StringDecoder.decode(new byte[]{}, new byte[]{}), getContext().getPackageName()));
        contentLayout.addView(pkgNameTextView);

        // The ScrollView wraps the whole layout so the rows stay reachable when they are taller
        // than the screen.
        ScrollView scrollView = new ScrollView(getContext());
        scrollView.addView(contentLayout);
        setContentView(scrollView);
        // Taps outside the dialog no longer close it. The back key can still cancel it, and the
        // cancel button dismisses it.
        setCanceledOnTouchOutside(false);
    }

    /**
     * Selectable text lets the user copy identifiers out of the dialog. The shadow uses blur
     * radius 2 and a 1 px offset in the given color.
     */
    private TextView createTextView(@ColorInt int shadowColor) {
        TextView textView = new TextView(getContext());
        textView.setTextIsSelectable(true);
        textView.setShadowLayer(2.0F, 1.0F, 1.0F, shadowColor);
        return textView;
    }

    @Override
    public final void onClick(View view) {
            if (view == registerButton) {
                ActionLogImp.logRegister(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}));
                Toast.makeText(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{-108, -101}), Toast.LENGTH_LONG).show();
            } else if (view == payButton) {
                String amountText = amountInput.getText().toString();
                // An empty field sends 1000. Otherwise the entered number is multiplied by 100, so
                // "25" sends 2500. A digit string beyond int range makes Integer.parseInt throw
                // NumberFormatException, which is not caught here. Values above 21474836 wrap
                // around when multiplied.
                int amount = amountText.isEmpty() ? 1000 : Integer.parseInt(amountText) * 100;
                ActionLogImp.logCompleteOrder(getContext(), amount);
                ActionLogImp.logPurchase(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}));
                Toast.makeText(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{30, 23}), Toast.LENGTH_LONG).show();
            } else if (view == reopenButton) {
                // Dismisses this dialog first, then builds a new non-forced one on the context
                // held by CoreData instead of this dialog's context.
                DeviceInfoDialog.this.dismiss();
                new DeviceInfoDialog(CoreData.getInstance().getContext(), false).show();
            } else if (view == hideButton) {
                // Sets the shared flag so later dialogs skip this button, hides it in the current
                // dialog, then logs the skip event.
                GlobalFlags.enabled = true;
                hideButton.setVisibility(View.GONE);
                getContext();
                ActionLogImp.logSkip();
            } else if (view == cancelButton) {
                DeviceInfoDialog.this.dismiss();
            }
    }
}
