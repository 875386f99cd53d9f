/*
 * Tells a tap from a drag on the floating view. A press records its time and raw position, and
 * movement past a distance or time limit starts a drag that adds the owner's root layout and
 * tracks a highlight. Release removes that layout, attaches through the owner when a drag ends on
 * a highlighted icon, and clears the highlight. Every branch returns false, so events are never
 * consumed here.
 */
package com.fenterex;

import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.WindowManager;

final class DragTouchListener2 implements View.OnTouchListener {
    final FloatingWindow owner;
    private boolean dragging = false;
    private long downTime = 0;
    private float downX;
    private float downY;

    DragTouchListener2(FloatingWindow owner) {
        this.owner = owner;
    }

    @Override // android.view.View.OnTouchListener
    public final boolean onTouch(View v, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                this.downTime = System.currentTimeMillis();
                this.downX = event.getRawX();
                this.downY = event.getRawY();
                this.dragging = false;
                WindowManager.LayoutParams layoutParams = this.owner.layoutParams;
                if (layoutParams != null) {
                    // Copies the window's current position into the owner's lastX and lastY; this
                    // is skipped when layoutParams is null.
                    this.owner.lastX = layoutParams.x;
                    this.owner.lastY = this.owner.layoutParams.y;
                }
                return false;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                FloatingWindow.removeRootLayout(this.owner);
                if (this.owner.iconHighlighted && this.dragging) {
                    FloatingWindow.attachOrRequestPermission(this.owner);
                }
                FloatingWindow.resetHighlight(this.owner);
                this.dragging = false;
                return false;
            case MotionEvent.ACTION_MOVE:
                if (this.dragging) {
                    int[] location = new int[2];
                    this.owner.floatingView.getLocationOnScreen(location);
                    FloatingWindow.updateTouchHighlight(this.owner, location[0] + event.getX(), location[1] + event.getY());
                    return false;
                }
                // The limit is twice the scaled slop, for example 16 px for a slop of 8. Holding
                // still past twice the tap timeout also starts a drag.
                int touchSlop = ViewConfiguration.get(v.getContext()).getScaledWindowTouchSlop() * 2;
                // Still a tap while the finger stays within the slop and the tap timeout
                if (Math.abs(event.getRawX() - this.downX) <= touchSlop && Math.abs(event.getRawY() - this.downY) <= touchSlop && System.currentTimeMillis() - this.downTime <= ViewConfiguration.getTapTimeout() * 2L) {
                    return false;
                }
                this.dragging = true;
                FloatingWindow.addRootLayout(this.owner);
                return false;
            default:
                return false;
        }
    }
}
