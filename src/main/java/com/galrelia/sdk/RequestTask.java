/*
 * Runs one typed network request on a worker thread. request maps the type string to index 0 or 1
 * and submits a new task to the cached executor, or posts an error callback for any other string.
 * When a LoadingDialog is given, the constructor also schedules a RegisterPageTask. run passes the
 * request to the native XpJni call with a ResponseCallback2 or, when there is no token, posts a
 * DismissDialogTask carrying a 1002 message.
 */
package com.galrelia.sdk;

import com.galrelia.sdk.http.Callback;
import com.welvinix.sdk.XpJni;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

public final class RequestTask implements Runnable {
    public final Callback callback;

    public final int type;

    public final int timeout;

    public String appKey;

    public String token;

    public LoadingDialog listener;

    public RequestTask(final String appKey, final LoadingDialog listener, final int type, final int requestTimeout, final String token, final Callback callback) {
        this.appKey = appKey;
        this.listener = listener;
        this.type = type;
        this.timeout = requestTimeout;
        this.token = token;
        this.callback = callback;
        // The side effect happens at construction, so each new instance that has a listener
        // schedules a RegisterPageTask once.
        if (listener != null) {
            ThreadPools.getInstance().execute(new RegisterPageTask(this));
        }
    }

    public static String formatCode(final int code, final String message) {
        // Formatting under the CHINA locale keeps the number output from following the device
        // locale.
        return String.format(Locale.CHINA, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), code, message);
    }

    public static void request(final String type, final int requestTimeout, final String token, final String appKey, final LoadingDialog listener, final Callback callback) {

        final int index;

        if (XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}).equals(type)) {
            index = 0;
        } else if (XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}).equals(type)) {
            index = 1;
        } else {

            // An unrecognised type sends no request; the callback, if there is one, gets an error
            // on the shared pool.
            if (callback != null) {
                ThreadPools.getInstance().execute(new ErrorCallbackTask(callback));
            }
            return;
        }

        final Executor executor = ThreadPools.getCachedExecutor();
        ((ThreadPoolExecutor) executor).execute(new RequestTask(appKey, listener, index, requestTimeout, token, callback));
    }

    @Override
    public final void run() {
        // With a null token the request is never sent and code 1002 is reported instead.
        if (this.token == null) {
            final String msg = formatCode(1002, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            //隐藏加载框。
            ThreadPools.getInstance().execute(new DismissDialogTask(this, msg));
            return;
        }

        XpJni.oOoOoo0Oo0Ooo(type, timeout, token, appKey, new ResponseCallback2(this));
    }
}
