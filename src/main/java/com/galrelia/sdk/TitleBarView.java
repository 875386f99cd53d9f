/*
 * Builds a 50dp-tall horizontal title bar with a close image on the left, wired to
 * CloseClickListener, and a single-line, centred, white title that callers fill through titleView.
 * The background colour, the close icon name and the ellipsis mode all come from strings returned
 * by XpJni.oOoOo00Oo0Oo.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrelia.sdk.zxing_embedded.scancode.CameraPreview;
import com.welvinix.sdk.XpJni;

/**
 * 标题栏
 */
public final class TitleBarView extends LinearLayout {

    public final TextView titleView;

    public TitleBarView(Context context) {
        super(context);

        this.setLayoutParams(new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, CameraPreview.dpToPx(context, 50)));
        this.setGravity(Gravity.CENTER_VERTICAL);
        // Color.parseColor throws IllegalArgumentException if the string is not a recognised
        // colour.
        this.setBackgroundColor(Color.parseColor(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));

        // close button image
        ImageView closeButton = new ImageView(context);
        final Drawable closeBtnDrawable = ExitDialog.getDrawable(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        closeButton.setImageDrawable(closeBtnDrawable);
        closeButton.setAdjustViewBounds(true);
        closeButton.setScaleType(ImageView.ScaleType.CENTER_CROP);
        // The icon gets a fixed 27dp width; with adjustViewBounds, its height follows the
        // drawable's proportions.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(
                (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 27, context.getResources().getDisplayMetrics()),
                ViewGroup.LayoutParams.WRAP_CONTENT);
        params.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
        closeButton.setOnClickListener(new CloseClickListener(this));
        addView(closeButton, params);

        // header title label
        titleView = new TextView(context);
        titleView.setTextSize(18);
        titleView.setSingleLine(true);
        titleView.setTextColor(Color.WHITE);
        // TruncateAt.valueOf needs the exact enum constant name and throws
        // IllegalArgumentException otherwise.
        titleView.setEllipsize(TextUtils.TruncateAt.valueOf(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        titleView.setGravity(Gravity.CENTER);
        LinearLayout.LayoutParams params1 = new LinearLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        params1.leftMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 5, context.getResources().getDisplayMetrics());
        // The 37dp right margin equals the icon's 5dp margin plus its 27dp width plus the title's
        // 5dp left margin, so the centred text sits in the middle of the whole bar, not just in
        // the space after the icon.
        params1.rightMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 37, context.getResources().getDisplayMetrics());
        titleView.setLayoutParams(params1);
        addView(titleView);
    }
}
