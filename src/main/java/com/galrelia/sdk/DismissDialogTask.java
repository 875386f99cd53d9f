/*
 * Closes the request's loading dialog if one is still attached, removes it from the
 * InstanceRegistry list kept for its activity's class and clears the request's reference. It then
 * passes the message to the request's callback when one is set.
 */
package com.galrelia.sdk;

import android.app.Activity;

import com.galrelia.sdk.http.Callback;

import java.util.List;

/**
 * 加载对话框关闭任务，关闭对话框并触发结果回调
 */
public final class DismissDialogTask implements Runnable {
	public final RequestTask owner;
	public final String message;
	
	/**
	 * @param owner 请求任务
	 * @param message 消息内容
	 */
	public DismissDialogTask(RequestTask owner, String message) {
		this.owner = owner;
		this.message = message;
	}
	
	@Override
	public final void run() {
		LoadingDialog dialog = owner.listener;
		if (dialog != null) {
			Activity key = LoadingDialog.findActivity(dialog);
			// 从注册表中移除对话框
			InstanceRegistry handler = InstanceRegistry.getInstance();
			Class<? extends Activity> clazz = key.getClass();
			LoadingDialog value = owner.listener;
			if (handler.listeners.containsKey(clazz)) {
				((List) handler.listeners.get(clazz)).remove(value);
			}
			owner.listener.dismiss();
			// Clearing the field makes a later run skip the dialog steps.
			owner.listener = null;
		}
		// 回调结果
		Callback callback = owner.callback;
		if (callback != null) {
			callback.callback(message);
		}
	}
}
