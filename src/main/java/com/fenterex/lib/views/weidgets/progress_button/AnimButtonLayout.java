/*
 * Wraps a progress button that fills its parent and passes state, text, radius, enabled and
 * progress calls through to it. The button draws its rounded background, then clips to the
 * downloaded fraction of its width and draws the same shape again in the second colour. TextView
 * then draws the centred white text on top.
 */
package com.fenterex.lib.views.weidgets.progress_button;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * The update dialog's download button: a rounded button whose fill shows how far the download is, and the state the
 * dialog's click acts on (0 ready, 1 downloading, 2 installing, 3 paused, 4 downloaded, 5 failed).
 */
public class AnimButtonLayout extends FrameLayout {
    private final DownloadProgressButton button;
    /**
     * Only stored and read back through getState; drawing does not use it.
     */
    private int state;

    public AnimButtonLayout(Context context) {
        this(context, null);
    }

    public AnimButtonLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        button = new DownloadProgressButton(context);
        addView(button, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public DownloadProgressButton getDownloadProgressButton() {
        return button;
    }

    public int getState() {
        return state;
    }

    // the button, for the progress of the new state
    public DownloadProgressButton setState(int state) {
        this.state = state;
        button.invalidate();
        return button;
    }

    public void setState(int state, String text) {
        setState(state);
        setButtonText(text);
    }

    /**
     * Same as setState(state), without using the returned button.
     */
    public void updateState(int state) {
        setState(state);
    }

    public void reset() {
        // Keeps the current text and sets progress to 0, so onDraw skips the fill.
        button.setProgress(button.getText().toString(), 0);
    }

    public void setButtonRadius(float radius) {
        // The radius is read in onDraw, so the button is redrawn to pick it up.
        button.radius = radius;
        button.invalidate();
    }

    public void setButtonText(String text) {
        button.setText(text);
    }

    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        // The button's own enabled flag picks the grey fill in onDraw, and super only changes the
        // frame.
        button.setEnabled(enabled);
        button.invalidate();
    }

    /** The button's face: its colour, grey while off, and over it the downloaded part in the second colour. */
    public static class DownloadProgressButton extends TextView {
        private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        private final RectF bounds = new RectF();
        private int backgroundColor = 0xFF2D8CF0;
        private int secondColor = 0xFF19BE6B;
        float radius;
        private float progress;

        public DownloadProgressButton(Context context) {
            super(context);
            setGravity(Gravity.CENTER);
            setTextColor(Color.WHITE);
        }

        public void setProgressBtnBackgroundSecondColor(int color) {
            secondColor = color;
            invalidate();
        }

        // progress 0-100
        public void setProgress(String text, float progress) {
            setText(text);
            // Clamped to 0..100: for example 150 becomes 100 and -5 becomes 0.
            this.progress = Math.max(0, Math.min(100, progress));
            invalidate();
        }

        @Override
        protected void onDraw(Canvas canvas) {
            bounds.set(0, 0, getWidth(), getHeight());
            paint.setColor(isEnabled() ? backgroundColor : 0xFF9E9E9E);
            canvas.drawRoundRect(bounds, radius, radius, paint);
            if (progress > 0) {
                canvas.save();
                // Width 200 and progress 25 clip to x 0..50. The full rounded rect is drawn but
                // only its left 50 px show, so the left corners stay rounded.
                canvas.clipRect(0, 0, getWidth() * progress / 100, getHeight());
                paint.setColor(secondColor);
                canvas.drawRoundRect(bounds, radius, radius, paint);
                // Restores the clip so the text below is not cut to the filled part.
                canvas.restore();
            }
            // Called last so the text sits above both fills.
            super.onDraw(canvas);
        }
    }
}
