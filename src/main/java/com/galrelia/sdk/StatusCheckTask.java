/*
 * Runnable that posts the result of XpJni.oOoOoo0Oo0OO(0, url) to a path under ReportUrlProvider's
 * base URL and reports the outcome to callback as a string.
 */
package com.galrelia.sdk;

import com.galrelia.sdk.http.Callback;
import com.welvinix.sdk.XpJni;

import java.net.SocketTimeoutException;

public final class StatusCheckTask implements Runnable {

    public final Callback callback;
    public final String url;

    public StatusCheckTask(Callback callback, String url) {
        this.url = url;
        this.callback = callback;
    }

    @Override
    public final void run() {
        try {
            int statusCode = HttpUtil.post(ReportUrlProvider.getBaseUrl() + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), XpJni.oOoOoo0Oo0OO(0, url), false).type;
            // A status of 200 becomes 0 and any other status passes through unchanged, so 404
            // stays 404; the code is placed between two strings from XpJni.oOoOo00Oo0Oo.
            statusCode = statusCode == 200 ? 0 : statusCode;
            callback.callback(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + statusCode + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        } catch (SocketTimeoutException e) {
            callback.callback(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        }
    }


}
