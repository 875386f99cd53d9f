/*
 * Draws a progress ring as a single arc whose sweep is proportional to a percentage. onMeasure
 * computes square bounds centred in the padded area and shrinks them by the stroke width so the
 * stroke is not clipped. onDraw needs those bounds, so the view must be measured before it is
 * drawn. setProgress stores the value and calls postInvalidate, which lets callers off the UI
 * thread update the ring.
 */
package com.galrelia.sdk.views.weidgets;

import android.app.Activity;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.galrelia.sdk.ExitDialog;
import com.welvinix.sdk.XpJni;

public class ProgressView extends View {

    public final Paint paint = new Paint();
    public int progress;
    public RectF arcBounds;


    public ProgressView(Activity context) {
        super(context);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeCap(Paint.Cap.ROUND);
        paint.setAntiAlias(true);
        paint.setDither(true);
        paint.setColor(ExitDialog.getColor(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        float density = getContext().getResources().getDisplayMetrics().density;
        // A 1dp stroke rounded to whole pixels; density 2.75 gives 3.25, which becomes 3.
        paint.setStrokeWidth((int) (1 * density + 0.5f));
        this.progress = 0;
    }

    public int getProgress() {
        return this.progress;
    }

    @Override
    public final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The arc starts at 270 degrees, the top, and sweeps clockwise. Progress 25 gives 90
        // degrees, ending at the right side. The value is not clamped.
        canvas.drawArc(this.arcBounds, 270, (this.progress * 360) / 100f, false, this.paint);
    }

    @Override
    public final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int width = (getMeasuredWidth() - getPaddingLeft()) - getPaddingRight();
        int height = (getMeasuredHeight() - getPaddingTop()) - getPaddingBottom();
        // With width 100, height 80 and stroke 3, min is 77, so the square is offset by 11
        // horizontally and 1 vertically.
        int min = (int) (Math.min(width, height) - this.paint.getStrokeWidth());
        int paddingLeft = getPaddingLeft() + ((width - min) / 2);
        int paddingTop = getPaddingTop() + ((height - min) / 2);
        this.arcBounds = new RectF(paddingLeft, paddingTop, paddingLeft + min, paddingTop + min);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        postInvalidate();
    }
}
