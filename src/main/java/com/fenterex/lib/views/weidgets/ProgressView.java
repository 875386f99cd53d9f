/*
 * Draws a thin circular progress arc, 3.6 degrees per percent, starting at the top and sweeping
 * clockwise. onMeasure fits a square arc box inside the padding, and setProgress stores the value
 * and asks for a redraw.
 */
package com.fenterex.lib.views.weidgets;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.view.View;

import com.fenterex.ResourceHelper;
import com.decoder.StringDecoder;

public class ProgressView extends View {
    private Paint arcPaint;
    private int progress;
    private RectF arcBounds;

    public ProgressView(Context context) {
        super(context);
        initPaint(context);
    }

    private void initPaint(Context context) {
        arcPaint = new Paint();
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeCap(Paint.Cap.ROUND);
        arcPaint.setAntiAlias(true);
        arcPaint.setDither(true);
        arcPaint.setColor(ResourceHelper.getColor(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
        // The stroke is 1dp rounded to whole pixels: at density 2.75, 2.75 + 0.5 = 3.25 gives 3
        // px.
        arcPaint.setStrokeWidth((int) (1.0f * getContext().getResources().getDisplayMetrics().density + 0.5f));
        progress = 0;
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected final void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // Canvas angle 270 is the top; progress 25 sweeps 25 * 360 / 100 = 90 degrees clockwise.
        canvas.drawArc(arcBounds, 270, progress * 360 / 100f, false, arcPaint);
    }

    @Override
    protected final void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        int width = getMeasuredWidth() - getPaddingLeft() - getPaddingRight();
        int height = getMeasuredHeight() - getPaddingTop() - getPaddingBottom();

        // Subtracting the stroke width keeps the centred stroke inside the view. With 100 x 80
        // content and a 3 px stroke, the side is 77 and the box is offset 11 and 1 px from the
        // padding.
        int minSize = (int) (Math.min(width, height) - arcPaint.getStrokeWidth());

        int centerX = getPaddingLeft() + (width - minSize) / 2;
        int centerY = getPaddingTop() + (height - minSize) / 2;

        arcBounds = new RectF(centerX, centerY, centerX + minSize, centerY + minSize);
    }

    public void setProgress(int progress) {
        this.progress = progress;
        // postInvalidate lets callers on any thread trigger the redraw.
        postInvalidate();
    }
}
