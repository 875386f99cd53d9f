/*
 * Binds a remote service through the application context and, once connected, has the IdService
 * proxy read an identifier from its binder. The identifier goes to the callback's onResult, and
 * any error goes to onError. The connection unbinds itself after that one query.
 */
package com.galrelia.sdk;

import android.app.Application;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.welvinix.sdk.XpJni;

/**
 * 远程服务绑定连接管理器，封装 Service 生命周期和 Binder 调用
 */
public final class BindingConnection implements ServiceConnection {

	/**
	 * 通过绑定远程服务异步获取标识
	 */
	public static void bindSafely(final Context context, final Intent intent, ResultCallback callback, IdService proxy) {
		BindingConnection connection = new BindingConnection(context, callback, proxy);
		try {
			boolean bound = connection.context.bindService(intent, connection,
					    Context.BIND_AUTO_CREATE);

			// A false return becomes an SdkException, which the catch below turns into an onError
			// call.
			if (bound) {
				XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
			} else {
				throw new SdkException(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
			}
		} catch (Exception e) {
			connection.callback.onError(e);
		}
	}

	public final Context context;
	public final ResultCallback callback;
	public final IdService proxy;

	/**
	 * @param context 上下文
	 * @param callback 结果回调
	 * @param proxy 标识接口
	 */
	public BindingConnection(Context context, ResultCallback callback, IdService proxy) {
		// The application context is kept so the binding is not tied to the caller's activity.
		if (context instanceof Application) {
			this.context = context;
		} else {
			this.context = context.getApplicationContext();
		}
		this.callback = callback;
		this.proxy = proxy;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
		try {
			String value = proxy.queryId(service);
			// A null or empty identifier counts as a failure and goes to onError.
			if (value == null || value.length() == 0) {
				throw new SdkException(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
			} else {
				XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
				callback.onResult(value);
			}
		} catch (Exception e) {
			callback.onError(e);
		} finally {
			// Runs after both outcomes; a failing unbind is ignored so it cannot trigger a second
			// callback.
			try {
				context.unbindService(BindingConnection.this);
				XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
			} catch (Exception ignored) {
				// 解绑失败时忽略
			}
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
	}
}
