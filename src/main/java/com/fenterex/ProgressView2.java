/*
 * A FrameLayout that builds its own row in code: a 40dp icon beside a column holding a horizontal
 * progress bar and a message text. Callers drive it through setters for the icon, progress and
 * message, while show and dismiss switch between VISIBLE and GONE. A tap anywhere on the frame
 * goes to the single ProgressListener if one is set.
 */
package com.fenterex;

import android.app.Activity;
import android.graphics.drawable.Drawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The floating progress view: an icon, a bar and a message, shown over the game while a page reports progress.
 */
public final class ProgressView2 extends FrameLayout {
    public interface ProgressListener {
        void onClick(ProgressView2 view);
    }

    final Activity activity;
    private final ImageView iconView;
    private final ProgressBar progressBar;
    private final TextView messageView;
    private ProgressListener listener;

    public ProgressView2(Activity activity) {
        super(activity);
        this.activity = activity;
        LinearLayout content = new LinearLayout(activity);
        content.setOrientation(LinearLayout.HORIZONTAL);
        content.setGravity(Gravity.CENTER_VERTICAL);
        content.setBackground(DrawableUtil.createItemBackground());
        int size = DensityUtil.dpToPx(activity, 40);
        iconView = new ImageView(activity);
        content.addView(iconView, new LinearLayout.LayoutParams(size, size));
        LinearLayout column = new LinearLayout(activity);
        column.setOrientation(LinearLayout.VERTICAL);
        progressBar = new ProgressBar(activity, null, android.R.attr.progressBarStyleHorizontal);
        // Progress is measured against 100, so setProgress takes a percentage, and ProgressBar
        // clamps values outside 0..100.
        progressBar.setMax(100);
        // Starts at 120dp wide, and updateProgressWidth can widen it later to fill the space the
        // icon leaves.
        column.addView(progressBar, new LinearLayout.LayoutParams(DensityUtil.dpToPx(activity, 120), ViewGroup.LayoutParams.WRAP_CONTENT));
        messageView = new TextView(activity);
        column.addView(messageView);
        content.addView(column);
        addView(content);
        // The listener is read when the tap happens, so setListener can come at any time, and
        // while it is null taps do nothing.
        setOnClickListener(v -> {
            if (listener != null) {
                listener.onClick(this);
            }
        });
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    public void setMessage(String message) {
        messageView.setText(message);
    }

    public void setProgress(int progress) {
        progressBar.setProgress(progress);
    }

    public void setIconDrawable(Drawable drawable) {
        iconView.setImageDrawable(drawable);
    }

    public void setIconDrawable(String drawableName) {
        // Whatever ResourceHelper returns for the name goes to the ImageView, and a null drawable
        // clears the icon.
        setIconDrawable(ResourceHelper.getDrawable(getContext(), drawableName));
    }

    public void setIconDrawable(int resourceId) {
        // A zero id is skipped, so the current icon stays instead of being replaced.
        if (resourceId != 0) {
            iconView.setImageResource(resourceId);
        }
    }

    public void changeVisibility(int visibility) {
        setVisibility(visibility);
    }

    public void show() {
        setVisibility(View.VISIBLE);
    }

    public void dismiss() {
        setVisibility(View.GONE);
    }

    public void reset() {
        // Together with clearing the text, this returns the view to its blank state without
        // changing visibility or the icon.
        progressBar.setProgress(0);
        messageView.setText(null);
    }

    public void refresh() {
        progressBar.invalidate();
        messageView.invalidate();
    }

    // the bar follows the view's width once it is laid out
    public void updateProgressWidth() {
        // Needs a finished layout: before it, getWidth() is 0 and the 120dp floor wins; for
        // example, a 300px view with a 100px icon gives 200px unless 120dp is more.
        progressBar.getLayoutParams().width = Math.max(getWidth() - iconView.getWidth(), DensityUtil.dpToPx(getContext(), 120));
        progressBar.requestLayout();
    }
}
