/*
 * Detects four fingers held down for more than five seconds and then each moved at least 500 px
 * vertically; when that happens it calls the listener once and clears its state. Each pointer's
 * down Y is kept in a map keyed by pointer id, and an UP clears the map.
 */
package com.fenterex;

import android.view.MotionEvent;

import java.util.HashMap;

public final class FourFingerPressDetector {
    private final Listener listener;
    /**
     * Raw HashMap holding boxed Integer pointer ids mapped to Float down-Y values.
     */
    private final HashMap pointerDownY = new HashMap();
    /**
     * Updated on every down, so the five-second timer restarts from the last finger placed.
     */
    private long downTime = 0;

    public interface Listener {
        void onTriggered();
    }

    public FourFingerPressDetector(Listener listener) {
        this.listener = listener;
    }

    public final boolean handleTouchEvent(MotionEvent motionEvent) {
        int actionMasked = motionEvent.getActionMasked();
        // Masked actions are 0 DOWN, 1 UP, 2 MOVE, 5 POINTER_DOWN and 6 POINTER_UP; DOWN and
        // POINTER_DOWN fall through to the recording code at the end.
        if (actionMasked != 0) {
            if (actionMasked != 1) {
                if (actionMasked != 2) {
                    if (actionMasked != 5) {
                        if (actionMasked != 6) {
                            return false;
                        }
                        this.pointerDownY.remove(Integer.valueOf(motionEvent.getPointerId(motionEvent.getActionIndex())));
                        return false;
                    }
                } else if (this.pointerDownY.size() != 4 || System.currentTimeMillis() - this.downTime <= 5000) {
                    return false;
                } else {
                    // Every pointer must be at least 500 px from its down Y: a finger down at 300
                    // passes at 820 (520) but fails at 700. A pointer missing from the map is
                    // measured from 0.
                    for (int i = 0; i < motionEvent.getPointerCount(); i++) {
                        int pointerId = motionEvent.getPointerId(i);
                        Float f = (Float) this.pointerDownY.get(pointerId);
                        if (Math.abs((f == null ? 0.0f : f.floatValue()) - motionEvent.getY(i)) < 500.0f) {
                            return false;
                        }
                    }
                    this.pointerDownY.clear();
                    this.listener.onTriggered();
                    return true;
                }
            } else {
                // The last finger lifting clears all tracked pointers.
                this.pointerDownY.clear();
                return false;
            }
        }
        this.downTime = System.currentTimeMillis();
        this.pointerDownY.put(motionEvent.getPointerId(motionEvent.getActionIndex()), Float.valueOf(motionEvent.getY(motionEvent.getActionIndex())));
        return false;
    }
}
