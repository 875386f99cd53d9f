/*
 * Draws the scan overlay from framingRect and previewFramingRect, which are set from outside this
 * class. Possible result points are collected in preview pixels, scaled into view pixels on each
 * draw and then cleared, so each point shows for one frame only.
 */
package com.galrelia.sdk.zxing_embedded.scancode;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.view.View;

import com.galrelia.sdk.Vertex;
import com.galrelia.sdk.ViewfinderCallback;

import java.util.ArrayList;

/**
 * 取景框：框外压暗，框中一条红线，解码途中找到的点画成黄点
 */
public class ViewfinderView extends View {
    public CameraPreview cameraPreview;
    public Rect framingRect;
    public Rect previewFramingRect;
    public final ArrayList<Vertex> possibleResultPoints = new ArrayList<>();
    public final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public ViewfinderView(Context context) {
        super(context);
    }

    public final void setCameraPreview(CameraPreview preview) {
        cameraPreview = preview;
        preview.stateListeners.add(new ViewfinderCallback(this));
    }

    public final void addPossibleResultPoint(Vertex point) {
        // At most 20 points wait between draws; points beyond that are dropped, but a redraw is
        // still requested.
        if (possibleResultPoints.size() < 20) {
            possibleResultPoints.add(point);
        }
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        Rect frame = framingRect;
        Rect preview = previewFramingRect;
        // Nothing is drawn until both rectangles are known.
        if (frame == null || preview == null) {
            return;
        }
        int width = getWidth();
        int height = getHeight();
        paint.setColor(0x60000000);
        // Four bands darken everything outside the frame without overlapping: the full width above
        // and below, and the sides level with the frame.
        canvas.drawRect(0, 0, width, frame.top, paint);
        canvas.drawRect(0, frame.top, frame.left, frame.bottom, paint);
        canvas.drawRect(frame.right, frame.top, width, frame.bottom, paint);
        canvas.drawRect(0, frame.bottom, width, height, paint);
        paint.setColor(0xffcc0000);
        int middle = frame.top + frame.height() / 2;
        canvas.drawRect(frame.left + 2, middle - 1, frame.right - 2, middle + 2, paint);
        // Points are taken as offsets from the preview frame's corner. For example, an 864 px
        // frame over a 576 px preview frame scales by 1.5, so x = 100 lands 150 px right of
        // frame.left.
        float scaleX = frame.width() / (float) preview.width();
        float scaleY = frame.height() / (float) preview.height();
        paint.setColor(0xc0ffbd21);
        for (Vertex point : possibleResultPoints) {
            canvas.drawCircle(frame.left + point.coordX * scaleX, frame.top + point.coordY * scaleY, 6, paint);
        }
        possibleResultPoints.clear();
    }
}
