/*
 * Lets a view be dragged vertically inside its parent while still treating a short, nearly still
 * touch as a click. ACTION_DOWN records the start time and positions, ACTION_MOVE moves the view
 * along with the raw Y, and ACTION_UP fires the click listener when the finger barely moved and
 * lifted quickly.
 */
package com.galrelia.sdk;

import android.graphics.Rect;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;

public final class TapDragTouchListener implements View.OnTouchListener {

    public final View view;
    /**
     * Refreshed on each down; its top offset is removed from raw screen Y during moves.
     */
    public final Rect windowFrame;
    public final View.OnClickListener clickListener;
    public long downTime;
    /**
     * Touch Y inside the view at down, subtracted during moves so the view keeps its grab point
     * under the finger.
     */
    public float downY;
    public float downRawX;
    public float downRawY;

    public TapDragTouchListener(final View view, final View.OnClickListener listener) {
        this.view = view;
        this.clickListener = listener;
        this.windowFrame = new Rect();
    }

    @Override
    public final boolean onTouch(final View view, final MotionEvent motionEvent) {
        if (motionEvent == null) {
            return false;
        }
        switch (motionEvent.getAction()) {
            case MotionEvent.ACTION_UP: {
                final int i = ViewConfiguration.get(view.getContext()).getScaledWindowTouchSlop();
                // A click needs both raw axes to move less than the window touch slop and the
                // press to last under twice the tap timeout; a 100 ms timeout, for example, allows
                // up to 199 ms.
                if (Math.abs(Math.abs(this.downRawX) - Math.abs(motionEvent.getRawX())) < i && Math.abs(Math.abs(this.downRawY) - Math.abs(motionEvent.getRawY())) < i && System.currentTimeMillis() - this.downTime < ViewConfiguration.getTapTimeout() * 2L) {
                    this.clickListener.onClick(view);
                    break;
                }
                break;
            }
            case MotionEvent.ACTION_DOWN: {
                this.view.getWindowVisibleDisplayFrame(this.windowFrame);
                this.downTime = System.currentTimeMillis();
                motionEvent.getX();
                this.downY = motionEvent.getY();
                this.downRawX = motionEvent.getRawX();
                this.downRawY = motionEvent.getRawY();
                break;
            }
            case MotionEvent.ACTION_MOVE: {
                final float y = motionEvent.getRawY() - this.downY - this.windowFrame.top;
                // Positions outside 0 to parent height minus view height are ignored, keeping the
                // view inside its parent, which must be a ViewGroup.
                if (y > 0.0f && y < ((ViewGroup) view.getParent()).getHeight() - view.getHeight()) {
                    view.setY(y);
                    break;
                }
                break;
            }
        }
        // Every non-null event is consumed, so the view's own touch handling does not run.
        return true;
    }
}
