/*
 * Resizes the activity's root content view so it fits above whatever covers the window's bottom. A
 * global layout listener records the view's first height, then on every layout compares the
 * visible display frame with the root height. It shrinks the view's layout height to the visible
 * height when more than a quarter is hidden, and restores the first height otherwise. The listener
 * holds the only reference to each instance.
 */
package com.fenterex;

import android.app.Activity;
import android.graphics.Rect;
import android.os.Build;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;

public final class ContentHeightAdjuster {
    private final View contentView;
    private final FrameLayout.LayoutParams contentLayoutParams;
    private int previousVisibleHeight;
    private boolean firstLayout;
    private int originalHeight;

    /**
     * Skips unchanged heights on purpose. Without that check, requestLayout would start another
     * layout pass, fire the listener again and repeat. Both branches at 56 set the same value.
     */
    static void adjustContentHeight(ContentHeightAdjuster contentHeightAdjuster) {
        Rect rect = new Rect();
        contentHeightAdjuster.contentView.getWindowVisibleDisplayFrame(rect);
        int visibleHeight = rect.bottom - rect.top;
        if (visibleHeight != contentHeightAdjuster.previousVisibleHeight) {
            int rootHeight = contentHeightAdjuster.contentView.getRootView().getHeight();
            int hiddenHeight = rootHeight - visibleHeight;
            // With root 2000 and visible 1200, hidden is 800, which is over 500, so the height
            // becomes 1200. Hiding 400 of 2000 restores originalHeight.
            if (hiddenHeight > rootHeight / 4) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    contentHeightAdjuster.contentLayoutParams.height = rootHeight - hiddenHeight + 0;
                } else {
                    contentHeightAdjuster.contentLayoutParams.height = rootHeight - hiddenHeight;
                }
            } else {
                contentHeightAdjuster.contentLayoutParams.height = contentHeightAdjuster.originalHeight;
            }
            contentHeightAdjuster.contentView.requestLayout();
            contentHeightAdjuster.previousVisibleHeight = visibleHeight;
        }
    }

    private ContentHeightAdjuster(Activity activity) {
        this.firstLayout = true;
        FrameLayout frameLayout = (FrameLayout)activity.findViewById(android.R.id.content);
        this.contentView = frameLayout.getChildAt(0);
        this.contentView.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener(){

            @Override
            public final void onGlobalLayout() {
                // Records the height from the first layout, before any resizing, so later passes
                // can restore it.
                if (ContentHeightAdjuster.this.firstLayout) {
                    ContentHeightAdjuster.this.originalHeight = ContentHeightAdjuster.this.contentView.getHeight();
                    ContentHeightAdjuster.this.firstLayout = false;
                }
                ContentHeightAdjuster.adjustContentHeight(ContentHeightAdjuster.this);
            }
        });
        // The listener reads this field, so it relies on no layout callback running before this
        // assignment.
        this.contentLayoutParams = (FrameLayout.LayoutParams)this.contentView.getLayoutParams();
    }

    public static void assist(Activity activity) {
        new ContentHeightAdjuster(activity);
    }

}
