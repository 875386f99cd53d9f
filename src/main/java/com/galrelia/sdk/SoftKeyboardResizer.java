/*
 * Shrinks the first child of a WebViewActivity's content frame while a soft keyboard covers part
 * of the window. The constructor registers a KeyboardLayoutListener on that child's view tree.
 * adjustForKeyboard takes the resizer and compares the visible window frame with the root view
 * height.
 */
package com.galrelia.sdk;

import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

import com.galrelia.sdk.views.activitys.WebViewActivity;

/**
 * 软键盘高度检测类
 * 主要作用是当键盘弹出时，重新计算可用空间，并调整内容布局的高度
 * 软键盘高度检测相关的逻辑
 */
public final class SoftKeyboardResizer {
    public boolean enabled;
    public final FrameLayout.LayoutParams contentLayoutParams;
    public final View contentView;
    /**
     * Height given back to the content view when no keyboard is detected.
     */
    public int originalHeight;
    /**
     * Last visible height acted on; it starts at 0, so the first call with a non-empty frame
     * always adjusts.
     */
    public int previousVisibleHeight;

    public SoftKeyboardResizer(WebViewActivity activity) {
        this.enabled = true;
        View frameLayout = activity.findViewById(android.R.id.content);
        // Requires the content frame to already hold at least one child.
        this.contentView = ((FrameLayout) frameLayout).getChildAt(0);
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new KeyboardLayoutListener(this));
        // These layout params are captured once and changed in place; requestLayout then applies
        // them.
        this.contentLayoutParams = (FrameLayout.LayoutParams) this.contentView.getLayoutParams();
    }

    public static void adjustForKeyboard(SoftKeyboardResizer resizer) {
        Rect rect = new Rect();
        resizer.contentView.getWindowVisibleDisplayFrame(rect);
        int visibleHeight = rect.bottom - rect.top;
        if (visibleHeight != resizer.previousVisibleHeight) {
            int height = resizer.contentView.getRootView().getHeight();
            int keyboardHeight = height - visibleHeight;
            // A gap over a quarter of the root counts as a keyboard: root 2000 with visible 1100
            // gives 900 > 500, so the height becomes 1100, while visible 1900 gives 100 and
            // restores originalHeight.
            if (keyboardHeight > height / 4) {
                resizer.contentLayoutParams.height = height - keyboardHeight;
            } else {
                resizer.contentLayoutParams.height = resizer.originalHeight;
            }
            resizer.contentView.requestLayout();
            resizer.previousVisibleHeight = visibleHeight;
        }
    }
}
