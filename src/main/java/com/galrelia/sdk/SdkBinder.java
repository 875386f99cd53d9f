/*
 * Base Binder for the remote service, holding the interface descriptor string shared by
 * implementations.
 */
package com.galrelia.sdk;

import android.os.Binder;

import com.welvinix.sdk.XpJni;

public abstract class SdkBinder extends Binder implements RemoteService {
   public static final String DESCRIPTOR = XpJni.oOoOo00Oo0Oo(new byte[0]
         , new byte[0]);
}
