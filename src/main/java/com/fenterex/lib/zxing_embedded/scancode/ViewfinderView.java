/*
 * Draws a scan overlay on each pass: it darkens the four bands around the framing rectangle taken
 * from the attached CameraPreview, paints a thin red line across the rectangle's middle, and plots
 * the points gathered through addPossibleResultPoint as dots. The points arrive in
 * preview-framing-rect coordinates and are scaled into the framing rectangle, then dropped after
 * one draw. setCameraPreview must be called before the first draw, because onDraw reads the
 * preview without a null check.
 */
package com.fenterex.lib.zxing_embedded.scancode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.fenterex.ScanPoint;

import java.util.ArrayList;

/**
 * Over the preview: outside the framing rectangle darkened, a red line across it, and the points the decoder found
 * as yellow dots.
 */
public class ViewfinderView extends View {
    private CameraPreview cameraPreview;
    private final ArrayList<ScanPoint> possibleResultPoints = new ArrayList<>();
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewfinderView(Context context) {
        super(context);
    }

    public final void setCameraPreview(CameraPreview preview) {
        cameraPreview = preview;
    }

    public final void addPossibleResultPoint(ScanPoint point) {
        // Holds at most 20 points between draws; any point offered after that is dropped until the
        // next onDraw clears the list.
        if (possibleResultPoints.size() < 20) {
            possibleResultPoints.add(point);
        }
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = cameraPreview.getFramingRect();
        Rect preview = cameraPreview.getPreviewFramingRect();
        if (frame != null && preview != null) {
            int width = getWidth();
            paint.setColor(0x60000000);
            // The four bands are above, left of, right of and below the frame, so together they
            // cover everything outside it exactly once.
            canvas.drawRect(0, 0, width, frame.top, paint);
            canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
            canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
            canvas.drawRect(0, frame.bottom, width, getHeight(), paint);
            paint.setColor(0xffcc0000);
            // The line is 3 px tall, from middle - 1 to middle + 2, and inset 2 px on each side;
            // e.g. a frame from top 100 to bottom 500 gives middle 300, so rows 299 to 301 are
            // drawn.
            int middle = frame.top + frame.height() / 2;
            canvas.drawRect(frame.left + 2, middle - 1, frame.right - 2, middle + 2, paint);
            // Maps preview coordinates onto the screen frame; e.g. a frame 600 px wide over a
            // preview rect 300 px wide gives scaleX 2, so a point at x 50 lands at frame.left +
            // 100.
            float scaleX = frame.width() / (float) preview.width();
            float scaleY = frame.height() / (float) preview.height();
            paint.setColor(0xc0ffbd21);
            for (ScanPoint point : possibleResultPoints) {
                canvas.drawCircle(frame.left + point.getX() * scaleX, frame.top + point.getY() * scaleY, 6, paint);
            }
            // Each point is shown for one pass only; later points come in through
            // addPossibleResultPoint.
            possibleResultPoints.clear();
        }
        // redrawn while the screen shows, for the frame and the points as they come
        postInvalidateDelayed(80L);
    }
}
