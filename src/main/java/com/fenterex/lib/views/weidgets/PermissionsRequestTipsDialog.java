/*
 * Shows a non-cancellable, rounded white dialog that explains upcoming permission requests, with a
 * deny and an agree button that dismiss it and report the choice through Callback. A static weak
 * reference keeps the last dialog so show() can reuse it for the same context instead of stacking
 * a second one. onCreate builds the whole view tree in code: a scrolling column holds the title
 * and description, and a fixed button bar sits below it, with every size given in dp through
 * dpToPx. The description gets an extra paragraph only below Android Q when a permission check
 * fails. The constructor reads the theme colour, which is later used for the agree button's
 * pressed and released backgrounds.
 */
package com.fenterex.lib.views.weidgets;

import static android.view.ViewGroup.LayoutParams.MATCH_PARENT;
import static android.view.ViewGroup.LayoutParams.WRAP_CONTENT;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.NonNull;

import com.fenterex.ResourceHelper;
import com.fenterex.PermissionHelper;
import com.codec.StringDecoder;

import java.lang.ref.WeakReference;

public class PermissionsRequestTipsDialog extends Dialog implements View.OnClickListener {

    /**
     * Weak, so this static slot does not keep a dialog, or the context it holds, alive after it is
     * gone; only show() reads or replaces it.
     */
    private static WeakReference<PermissionsRequestTipsDialog> instance;
    @ColorInt
    private final int themeColor;

    public interface Callback {
        void onAgreed();
        void onDenied();
    }

    // Reuses the current dialog for the same context, otherwise replaces it with a new one
    public static void show(Context context, @NonNull Callback cb) {
        PermissionsRequestTipsDialog dialog = instance == null ? null : instance.get();
        // A new dialog is built when no live dialog exists or the live one was built for a
        // different context, compared by identity. The old one is cancelled before its reference
        // is cleared, so only one stays on screen.
        if(dialog == null || dialog.context != context) {
            if(instance != null) {
                if(dialog != null) {
                    dialog.cancel();
                }
                instance.clear();
            }
            dialog = new PermissionsRequestTipsDialog(context, cb);
            instance = new WeakReference<>(dialog);
        }
        // Overwritten even on reuse, so the result of the click goes to the latest caller.
        dialog.callback = cb;
        dialog.show();
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置背景色为透明 ----------------------------
        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        // 设置不可取消 --------------------------------
        setCancelable(false);
        // 设置布局 ------------------------------------
        LinearLayout root = new LinearLayout(getContext());

        // The inner column holds the title and description inside a ScrollView, so long text
        // scrolls while the button bar added to root stays visible.
        LinearLayout linearLayout = new LinearLayout(getContext());
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        int padding = (int) dpToPx(16);
        linearLayout.setPadding(padding, padding, padding, padding);

        ScrollView scroll = new ScrollView(getContext());
        scroll.addView(linearLayout);

        GradientDrawable background = new GradientDrawable();
        int radius = (int) dpToPx(12);
        background.setCornerRadius(radius);
        background.setColor(Color.WHITE);

        root.setBackground(background);
        root.setOrientation(LinearLayout.VERTICAL);
        // Height 0 with weight 1 gives the scroll area only the space left after the button bar,
        // so long text cannot push the buttons off screen.
        root.addView(scroll, new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1));

        // The width is fixed at 328dp, converted to pixels, and the height wraps the content.
        setContentView(root, new FrameLayout.LayoutParams(
                (int) dpToPx(328),
                WRAP_CONTENT));

        // 添加标题 ------------------------------------
        {
            TextView title = new TextView(getContext());
            title.setTextSize(18);
            title.setGravity(Gravity.CENTER);
            title.getPaint().setFakeBoldText(true);
            title.setTextColor(Color.BLACK);
            title.setText(ResourceHelper.getString(getContext(), StringDecoder.decode(
                new byte[]{}, new byte[]{}
            )));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MATCH_PARENT, WRAP_CONTENT);
            // radius (12dp) is reused here as the gap below the title.
            params.setMargins(0, 0, 0, radius);

            linearLayout.addView(title, params);
        }

        // 添加描述 ------------------------------------
        {
            TextView descView = new TextView(getContext());
            descView.setTextColor(Color.GRAY);
            descView.setTextSize(14);

            // Every part ends with a newline except the last one, which is appended at the setText
            // call.
            StringBuffer descText = new StringBuffer();
            descText.append(ResourceHelper.getString(getContext(), StringDecoder.decode(
                new byte[]{}, new byte[]{}
            ))).append("\n");

            descText.append(ResourceHelper.getString(getContext(), StringDecoder.decode(
                new byte[]{}, new byte[]{}
            ))).append("\n");

            // The extra paragraph is added only below Android Q, and only when the permission
            // check returns false, so on Q and later it never appears.
            if(Build.VERSION.SDK_INT < Build.VERSION_CODES.Q && !PermissionHelper.getInstance()
                    .hasPermission(
                    getContext(),
                    StringDecoder.decode(
                            new byte[]{}, new byte[]{}
                    ))) {
                descText.append(ResourceHelper.getString(getContext(), StringDecoder.decode(
                        new byte[]{}, new byte[]{}
                ))).append("\n");
            }

            descView.setText(descText.append(ResourceHelper.getString(getContext(), StringDecoder.decode(
                new byte[]{}, new byte[]{}
            ))));

            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MATCH_PARENT, 0, 1);
            params.setMargins(0, 0, 0, radius);

            linearLayout.addView(descView, params);
        }

        // 添加底部条 ----------------------------------
        {
            LinearLayout container = new LinearLayout(getContext());
            container.setOrientation(LinearLayout.HORIZONTAL);
            container.setGravity(Gravity.CENTER);

            // The bar is 44dp tall and inset by the same 16dp as the column's padding on the left,
            // right and bottom.
            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(MATCH_PARENT, (int) dpToPx(44));
            params.setMargins(padding, 0, padding, padding);

            root.addView(container, params);

            denyButton = new TextView(getContext());
            {
                GradientDrawable btnBackground = new GradientDrawable();
                btnBackground.setCornerRadius(dpToPx(6));
                btnBackground.setStroke((int) dpToPx(1), Color.LTGRAY);
                denyButton.setBackground(btnBackground);
            }
            denyButton.setGravity(Gravity.CENTER);
            denyButton.setTextSize(18);
            denyButton.setText(ResourceHelper.getString(getContext(), StringDecoder.decode(
                new byte[]{}, new byte[]{}
            )));
            denyButton.setOnClickListener(this);
            // Width 0 with weight 1 on both buttons splits the bar into equal halves; the agree
            // button's start margin adds the 16dp gap between them.
            container.addView(denyButton, new LinearLayout.LayoutParams(0, MATCH_PARENT, 1));

            agreeButton = new TextView(getContext());
            {
                float btnRadius = dpToPx(6);
                @ColorInt int currentColor = this.themeColor;

                // A negative attribute id means "not pressed". StateListDrawable picks the first
                // state that matches, so the pressed entry must come first.
                final int[][] states = {
                        {android.R.attr.state_pressed},
                        {-android.R.attr.state_pressed}
                };

                GradientDrawable pressDrawable = new GradientDrawable();
                pressDrawable.setCornerRadius(btnRadius);
                pressDrawable.setColor(currentColor);
                // Alpha 187 of 255 (about 73% opacity) makes the pressed state a lighter shade of
                // the theme colour.
                pressDrawable.setAlpha(187);
                GradientDrawable releaseDrawable = new GradientDrawable();
                releaseDrawable.setCornerRadius(btnRadius);
                releaseDrawable.setColor(currentColor);

                StateListDrawable stateListDrawable = new StateListDrawable();
                stateListDrawable.addState(states[0], pressDrawable);
                stateListDrawable.addState(states[1], releaseDrawable);

                agreeButton.setBackground(stateListDrawable);
            }

            agreeButton.setTextColor(0xffffffff);
            agreeButton.setGravity(Gravity.CENTER);
            agreeButton.setTextSize(18);
            agreeButton.setText(ResourceHelper.getString(getContext(), StringDecoder.decode(
                new byte[]{}, new byte[]{}
            )));
            agreeButton.setOnClickListener(this);
            LinearLayout.LayoutParams btnParams = new LinearLayout.LayoutParams(0, MATCH_PARENT, 1);
            btnParams.setMarginStart(padding);
            container.addView(agreeButton, btnParams);
        }

    }

    /**
     * The theme colour is resolved here and not in onCreate, so the field can be final and is set
     * before any view is built.
     */
    public PermissionsRequestTipsDialog(Context context, @NonNull Callback cb) {
        super(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar);
        this.themeColor = ResourceHelper.getColor(
                context, StringDecoder.decode(
                new byte[]{}, new byte[]{}
        ));
        callback = cb;
        this.context = context;
    }

    /**
     * Kept only for the identity check in show().
     */
    private final Context context;
    /**
     * Not final, because show() swaps it when it reuses a dialog.
     */
    private @NonNull Callback callback;

    // ---- 控件区域 ----
    private TextView denyButton;
    private TextView agreeButton;
    // ---- 控件声明区域结束 ----


    @Override
    public final void onClick(View view) {
        // The dialog is dismissed before the callback runs, so it is already off screen when the
        // handler reacts.
        if(view == denyButton) {
            dismiss();
            callback.onDenied();
        } else if(view == agreeButton) {
            dismiss();
            callback.onAgreed();
        }
    }

    // ---- 工具方法区域 ----
    public final float dpToPx(float dp) {
        // Scales by the display density; for example, at density 2.0, dpToPx(16) returns 32.0.
        // Callers truncate the result with (int) casts.
        return TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dp, getContext()
                .getResources()
                .getDisplayMetrics());
    }
    // ---- 工具方法区域结束 ----

}
