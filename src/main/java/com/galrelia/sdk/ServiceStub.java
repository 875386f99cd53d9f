/*
 * Abstract Binder for ServiceInterface, holding a descriptor string from XpJni.oOoOo00Oo0Oo.
 */
package com.galrelia.sdk;

import android.os.Binder;

import com.welvinix.sdk.XpJni;

public abstract class ServiceStub extends Binder implements ServiceInterface {
   public static final String descriptor = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});

}
