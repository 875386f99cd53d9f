/*
 * Handles touches on a floating icon. DOWN records time and raw position. MOVE starts a drag once
 * the finger passes twice the window touch slop or is held past twice the tap timeout, and
 * attaches the owner's container; later moves restyle the icon as the finger enters or leaves the
 * panel. UP or CANCEL detaches the container. If the finger was released over the panel during a
 * drag, it then either shows a PopupDialog or registers the lifecycle helper. The owner's
 * touchEnabled field records whether the finger is over the panel.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import com.welvinix.sdk.XpJni;

public final class FloatViewTouchListener implements View.OnTouchListener {

    public boolean dragging;
    public long downTime;
    public float downX;
    public float downY;

    public final FloatingWidget owner;

    public FloatViewTouchListener(FloatingWidget owner) {
        this.owner = owner;
        this.dragging = false;
        this.downTime = 0;
    }

    @Override
    public final boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                // Recorded here, these values are what the slop and long-press tests in MOVE
                // measure from.
                downTime = System.currentTimeMillis();
                downX = event.getRawX();
                downY = event.getRawY();
                dragging = false;
                break;

            case MotionEvent.ACTION_MOVE:
                if (dragging) {
                    float touchX = event.getRawX();
                    float touchY = event.getRawY();

                    FloatingWidget fw = this.owner;
                    // Without a panel no hit test is possible, so the move is ignored.
                    if (fw.panel == null) {
                        break;
                    }

                    int[] panelLocation = new int[2];
                    fw.panel.getLocationOnScreen(panelLocation);
                    int panelX = panelLocation[0];
                    int panelY = panelLocation[1];
                    int panelRight = panelX + fw.panel.getWidth();
                    int panelBottom = panelY + fw.panel.getHeight();

                    boolean isInsidePanel = touchX >= panelX && touchX <= panelRight && touchY >= panelY && touchY <= panelBottom;

                    // Restyle the icon only when the finger enters or leaves the panel
                    if (isInsidePanel != fw.touchEnabled) {
                        fw.touchEnabled = isInsidePanel;
                        GradientDrawable drawable = (GradientDrawable) fw.iconView.getBackground();

                        if (isInsidePanel) {
                            drawable.setColor(fw.highlightColor);
                            drawable.setStroke(0, Color.TRANSPARENT);
                            break;
                        } else {
                            drawable.setColor(Color.TRANSPARENT);
                            drawable.setStroke(fw.dragThreshold, 0x99FFFFFF);
                            break;
                        }
                    }
                    break;
                }

                int scaledWindowTouchSlop = ViewConfiguration.get(view.getContext()).getScaledWindowTouchSlop();
                float deltaX = Math.abs(event.getRawX() - downX);
                float slop = (float) (2 * scaledWindowTouchSlop);

                boolean exceedsSlop = false;
                if (deltaX > slop || Math.abs(event.getRawY() - downY) > slop) {
                    exceedsSlop = true;
                }

                long timeSinceDown = System.currentTimeMillis() - downTime;
                int tapTimeoutInt = ViewConfiguration.getTapTimeout();

                // A move beyond the slop or a long press starts dragging and shows the container
                if (exceedsSlop || timeSinceDown > (long) (2 * tapTimeoutInt)) {
                    dragging = true;
                    FloatingWidget scheduler = this.owner;

                    // Attaches the container only once, and only when the window manager and the
                    // container exist.
                    if (scheduler.windowManager == null || scheduler.container == null || FloatWindowManager.isViewAttached(scheduler.container)) {
                        break;
                    }

                    scheduler.windowManager.addView(scheduler.container, scheduler.container.getLayoutParams());
                    break;
                }
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                FloatingWidget fwUp = this.owner;
                // The container is detached on every release or cancel, whether or not a drag
                // happened.
                if (fwUp.windowManager != null && fwUp.container != null && FloatWindowManager.isViewAttached(fwUp.container)) {
                    fwUp.windowManager.removeView(fwUp.container);
                }

                // Released over the panel after a drag
                FloatingWidget fwInner = this.owner;
                if (fwInner.touchEnabled && dragging) {
                    FloatingIconView hostView = fwInner.icon;
                    if (hostView != null && FloatWindowManager.isViewAttached(hostView)) {
                        fwInner.mainHandler.post(new RemoveViewTask(fwInner));
                    }

                    fwInner.layoutParams = null;
                    Context context = fwInner.icon.getContext();

                    String key = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
                    // The dialog is shown only while the preference stored under this key is
                    // false.
                    boolean hasNotSeen = !PreferenceStore.getBoolean3(context, key);

                    if (hasNotSeen) {
                        new PopupDialog(context, new ConfirmClickListener(fwInner), new DismissClickListener2(fwInner)).show();
                    } else {
                        fwInner.getLifecycleHelper().register();
                        // ownerRef is passed to the helper after register().
                        fwInner.lifecycleHelper.owner = fwInner.ownerRef;
                    }
                }

                FloatingWidget fwFinal = this.owner;
                // Highlight and drag state are reset on every release, so the next touch starts
                // clean.
                fwFinal.touchEnabled = false;
                if (fwFinal.iconView != null) {
                    GradientDrawable drawable = (GradientDrawable) fwFinal.iconView.getBackground();
                    drawable.setColor(Color.TRANSPARENT);
                    drawable.setStroke(fwFinal.dragThreshold, 0x99FFFFFF);
                }
                dragging = false;
                break;
        }
        // Returns false, so the view still receives each event itself.
        return false;
    }
}
