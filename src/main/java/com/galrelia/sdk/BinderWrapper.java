/*
 * Wraps an IBinder so asBinder hands back exactly the binder given to the constructor.
 */
package com.galrelia.sdk;

import android.os.IBinder;

/**
 * 服务接口的 Binder 封装实现
 */
public final class BinderWrapper implements ServiceInterface {
	public final IBinder binder;
	
	public BinderWrapper(IBinder binder) {
		this.binder = binder;
	}
	
	@Override
	public final IBinder asBinder() {
		return binder;
	}
}
