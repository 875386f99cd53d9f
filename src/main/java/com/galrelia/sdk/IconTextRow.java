/*
 * Builds a horizontal row of a 56dp square icon followed by a text label, vertically centred, with
 * background and text colour looked up through ExitDialog by names from XpJni; icon and label are
 * public so their image and text can be set from outside.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvinix.sdk.XpJni;

public final class IconTextRow extends LinearLayout {

    public final ImageView icon;
    public final TextView label;

    public IconTextRow(Context context) {
        super(context);

        setBackground(ExitDialog.getDrawable(getContext(), XpJni.oOoOo00Oo0Oo(new byte[0],new byte[0])));
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);

        // applyDimension converts dp to pixels by screen density and the cast truncates: at
        // density 2.0, 10dp is 20px, 12dp 24px and 56dp 112px.
        int padMain = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, getContext().getResources().getDisplayMetrics());
        int padEnd = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, getContext().getResources().getDisplayMetrics());
        setPadding(padEnd, padMain, padEnd, padMain);
        icon = new ImageView(getContext());
        int iconSize = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 56.0f, getContext().getResources().getDisplayMetrics());
        this.addView(icon, new LinearLayout.LayoutParams(iconSize, iconSize));
        label = new TextView(getContext());
        // The 12dp left padding gives a gap after the icon; the label is added with LinearLayout's
        // default wrap-content params.
        label.setPadding(padEnd, 0, 0, 0);
        label.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        label.setTextColor(ExitDialog.getColor(getContext(), XpJni.oOoOo00Oo0Oo(new byte[0],new byte[0])));
        label.setIncludeFontPadding(false);
        label.setId(View.generateViewId());
        this.addView(label);
    }
}
