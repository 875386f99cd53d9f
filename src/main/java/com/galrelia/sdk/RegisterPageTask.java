/*
 * Adds the request's loading dialog to the InstanceRegistry list for its activity's class,
 * creating that list the first time the class is seen, then schedules the dialog to appear after
 * 3000 ms; DismissDialogTask removes it from the same list.
 */
package com.galrelia.sdk;

import android.app.Activity;

import java.util.LinkedList;
import java.util.List;

/**
 * 加载对话框注册任务，按所属 Activity 类将对话框注册到 InstanceRegistry 并延时显示
 */
public final class RegisterPageTask implements Runnable {
	public final RequestTask owner;
	
	public RegisterPageTask(RequestTask owner) {
		this.owner = owner;
	}
	
	@Override
	public final void run() {
		InstanceRegistry handler = InstanceRegistry.getInstance();
		Activity key = LoadingDialog.findActivity(owner.listener);
		Class<? extends Activity> clazz = key.getClass();
		LoadingDialog dialog = owner.listener;
		if (!handler.listeners.containsKey(clazz)) {
			handler.listeners.put(clazz, new LinkedList<>());
		}
		List<LoadingDialog> value = (List<LoadingDialog>) handler.listeners.get(clazz);
		value.add(dialog);
		// 延时 3 秒显示
		owner.listener.showDelayed(3000L);
	}
}
