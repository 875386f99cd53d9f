/*
 * Horizontal row built in code for a LoginDialog. A text label fills the remaining width and shows
 * a platform-specific icon at its start, followed by a trailing image. Drawable and colour names
 * are resolved through XpJni and looked up through ExitDialog helpers against the context's
 * resources. Sizes are given in dp and converted to pixels with the current display metrics.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.welvinix.sdk.XpJni;

public final class PlatformItemView extends LinearLayout {
    public final TextView label;
    public final ImageView icon;

    /**
     * The platform is read from loginDialog.userInfo only here, so the label icon reflects the
     * platform at construction time.
     */
    public PlatformItemView(LoginDialog loginDialog, Context context) {
        super(context);
        setBackground(ExitDialog.getDrawable(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // 10 dp of vertical padding. At density 2.0 this is 20 px, and the int cast truncates any
        // fraction toward zero.
        int applyDimension = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 10.0f, getContext().getResources().getDisplayMetrics());
        setPadding(0, applyDimension, 0, applyDimension);
        TextView textView = new TextView(getContext());
        this.label = textView;
        // Width 0 with weight 1 lets the label take whatever horizontal space the trailing image
        // leaves.
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1.0f);
        layoutParams.setMarginStart((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getContext().getResources().getDisplayMetrics()));
        textView.setLayoutParams(layoutParams);
        String iconFor = iconFor(loginDialog.userInfo.getPlatform());
        // The platform icon goes in the start compound slot at its intrinsic size, 12 dp from the
        // text.
        textView.setCompoundDrawablesWithIntrinsicBounds(ExitDialog.getDrawable(getContext(), iconFor), null, null, null);
        textView.setCompoundDrawablePadding((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, getContext().getResources().getDisplayMetrics()));
        textView.setGravity(Gravity.START | Gravity.CENTER_VERTICAL);
        textView.setTextColor(ExitDialog.getColor(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        textView.setTextSize(14.0f);
        textView.setIncludeFontPadding(false);
        textView.setId(View.generateViewId());
        addView(textView);
        ImageView imageView = new ImageView(getContext());
        this.icon = imageView;
        // The trailing image gets 15 dp of padding on both sides and matches the row's height. Its
        // drawable is set by resource id, found by name.
        int applyDimension2 = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 15.0f, getContext().getResources().getDisplayMetrics());
        imageView.setPadding(applyDimension2, 0, applyDimension2, 0);
        imageView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));
        imageView.setImageResource(ExitDialog.getDrawableId(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        addView(imageView);
    }

    // Drawable name of the icon shown for the given login platform.
    private static String iconFor(int platform) {
        // Platforms 2 through 6 each select their own branch. Any other value, including 0, 1 and
        // negatives, falls to the final default name.
        return platform != 2 ? platform != 3 ? platform != 4 ? platform != 5 ? platform != 6 ? XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) : XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) : XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) : XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) : XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) : XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
    }
}
