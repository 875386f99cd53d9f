/*
 * Reads a string identifier from a remote service through two raw Binder transactions on the given
 * token. Transaction 2 sends the int 1 and reads back a boolean, then transaction 1 reads the
 * string. A value equal to one decoded marker string is rejected with SdkException; any other
 * value, including null, is returned.
 */
package com.galrelia.sdk;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.welvinix.sdk.XpJni;

/**
 * 远程服务代理实现，通过 Binder 通信获取远程服务返回的字符串标识
 */
public final class RemoteStringProxy implements IdService {
	@Override
	public final String queryId(IBinder token) throws RemoteException {
		IVinCallback service;
		if (token == null) {
			String descriptor = RemoteServiceProxy.DESCRIPTOR;
			service = null;
		} else {
			IInterface local = token.queryLocalInterface(RemoteServiceProxy.DESCRIPTOR);
			// A local interface of the right type is used as is; otherwise the binder is wrapped
			// in RemoteServiceProxy.
			service = local != null && local instanceof IVinCallback ? (IVinCallback) local : new RemoteServiceProxy(token);
		}
		RemoteServiceProxy remote = (RemoteServiceProxy) service;

		// 事务 2：写入参数 1，读取布尔结果
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		boolean flag;
		try {
			data.writeInterfaceToken(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
			data.writeInt(1);
			remote.remote.transact(2, data, reply, 0);
			// readException rethrows any exception the remote side wrote before the reply data is
			// read.
			reply.readException();
			flag = reply.readInt() != 0;
		} finally {
			reply.recycle();
			data.recycle();
		}
		if (flag) {
			XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
		}

		// 事务 1：读取字符串结果
		Parcel request = Parcel.obtain();
		Parcel response = Parcel.obtain();
		String value;
		try {
			request.writeInterfaceToken(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
			remote.remote.transact(1, request, response, 0);
			response.readException();
			value = response.readString();
		} finally {
			response.recycle();
			request.recycle();
		}
		if (XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}).equals(value)) {
			throw new SdkException(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
		}
		return value;
	}
}
