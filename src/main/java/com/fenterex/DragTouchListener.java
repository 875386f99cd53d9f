/*
 * Tracks a single touch gesture on the floating progress view and switches it into drag mode once
 * the finger is held long enough or moves far enough. On down it records the time and raw screen
 * position. On move it either starts the drag by attaching a view through the controller, or, once
 * dragging, sends screen coordinates to the highlight logic. On up or cancel it detaches the view,
 * may show the window, and resets the highlight. Every branch returns false, so the event is never
 * consumed here.
 */
package com.fenterex;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

/**
 * 拖拽触摸监听器，处理触摸事件以实现点击高亮和拖拽功能。
 */
final class DragTouchListener implements View.OnTouchListener {
    final FloatingProgressWindow controller;
    private float downRawX;
    private float downRawY;
    private boolean dragging;
    private long downTime;

    DragTouchListener(FloatingProgressWindow controller) {
        this.controller = controller;
        dragging = false;
        downTime = 0L;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                dragging = false;
                downTime = System.currentTimeMillis();
                downRawX = event.getRawX();
                downRawY = event.getRawY();
                return false;
            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    int[] loc = new int[2];
                    controller.progressView.getLocationOnScreen(loc);
                    // Adds the progress view's on-screen origin to the event's view-local
                    // coordinates, turning them into screen coordinates for the highlight check.
                    FloatingProgressWindow.updateTouchHighlight(controller, loc[0] + event.getX(), loc[1] + event.getY());
                    return false;
                }
                // The threshold is twice the window touch slop, so a slop of 16 px means the
                // finger must travel more than 32 px on either axis.
                int slop = ViewConfiguration.get(v.getContext()).getScaledWindowTouchSlop() * 2;
                boolean longPress = System.currentTimeMillis() - downTime > ViewConfiguration.getTapTimeout() * 2L;
                boolean overSlop = Math.abs(event.getRawX() - downRawX) > slop || Math.abs(event.getRawY() - downRawY) > slop;
                if (longPress || overSlop) {
                    dragging = true;
                    FloatingProgressWindow.attachView(controller);
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                FloatingProgressWindow.detachView(controller);
                // The window is shown only when a drag ends while highlighted, so a plain tap
                // never triggers it.
                if (controller.highlighted && dragging) {
                    FloatingProgressWindow.checkPermissionAndShow(controller);
                }
                FloatingProgressWindow.resetHighlight(controller);
                dragging = false;
                return false;
        }
        return false;
    }
}
