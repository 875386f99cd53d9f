/*
 * Tracks each pointer's starting Y coordinate by pointer id. It calls the listener's showDialog
 * when exactly four pointers are down, more than 5000 ms have passed since the last pointer went
 * down, and every pointer in a move event has travelled at least 500 pixels vertically. Only that
 * case returns true.
 */
package com.galrelia.sdk;

import android.view.MotionEvent;

import java.util.HashMap;

/**
 * 多指滑动手势检测器，四指按下超过 5 秒后滑动时触发回调
 */
public final class SwipeGestureDetector {
	public final HashMap<Integer, Float> pointerStartY = new HashMap<>();
	public final com.galrelia.sdk.views.activitys.LoginDialogShower listener;
	/**
	 * Reset on every down, so the 5 s hold counts from the last finger added.
	 */
	public long lastDownTime;
	
	public SwipeGestureDetector(com.galrelia.sdk.views.activitys.LoginDialogShower listener) {
		this.listener = listener;
	}
	
	public final boolean onTouchEvent(MotionEvent event) {
		int action = event.getActionMasked();
		switch (action) {
			case MotionEvent.ACTION_DOWN:
			case MotionEvent.ACTION_POINTER_DOWN: {
				lastDownTime = System.currentTimeMillis();
				// 记录各手指起始 Y 坐标
				int index = event.getActionIndex();
				int id = event.getPointerId(index);
				float y = event.getY(index);
				pointerStartY.put(id, y);
				return false;
			}
			case MotionEvent.ACTION_POINTER_UP: {
				int index = event.getActionIndex();
				int id = event.getPointerId(index);
				pointerStartY.remove(id);
				return false;
			}
			case MotionEvent.ACTION_MOVE: {
				if (pointerStartY.size() == 4) {
					if (System.currentTimeMillis() - lastDownTime > 5000) {
						// 检测四指移动距离
						int count = event.getPointerCount();
						for (int i = 0; i < count; i++) {
							int id = event.getPointerId(i);
							// A pointer with no recorded start uses 0, so its distance is simply
							// its current Y.
							float y = pointerStartY.get(id) == null
									? 0 : pointerStartY.get(id);
							if (Math.abs(y - event.getY(i)) < 500) {
								return false;
							}
						}
						pointerStartY.clear();
						listener.showDialog();
						return true;
					}
				}
				return false;
			}
			case MotionEvent.ACTION_UP: {
				pointerStartY.clear();
				return false;
			}
		}
		return false;
	}
}
