/*
 * Runnable that reports a fixed failure to a Callback, built by RequestTask.formatCode from code
 * 1002 and an XpJni message.
 */
package com.galrelia.sdk;

import com.galrelia.sdk.http.Callback;
import com.welvinix.sdk.XpJni;

public final class ErrorCallbackTask implements Runnable {
    public final Callback callback;

    public ErrorCallbackTask(Callback callback2){
        callback = callback2;
    }

    @Override // java.lang.Runnable
    public final void run() {
        callback.callback(RequestTask.formatCode(1002, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
    }
}
