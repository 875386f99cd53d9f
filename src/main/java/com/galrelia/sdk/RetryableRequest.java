/*
 * Sends one request through XpJni.oOoOoo0Oo0Ooo and reads an integer code from the JSON response.
 * On code -11 or -12, it retries against the address that UrlRotator.nextUrl returns. Before a
 * retry, one field in the JSON body, if present, is rewritten to the new scheme and host. Any
 * throwable in the request or in reading the response is reported through MessageDispatcher, with
 * the current URL and the stack trace.
 */
package com.galrelia.sdk;

import android.net.Uri;
import android.util.Log;

import com.galrelia.sdk.core.CoreData;
import com.welvinix.sdk.XpJni;

import org.json.JSONObject;

public final class RetryableRequest implements Runnable {
    /**
     * body and url are mutable because a retry replaces both before calling run again.
     */
    public String body;
    public final int type;
    public String url;

    public RetryableRequest(String body, String url, int type) {
        this.body = body;
        this.type = type;
        this.url = url;
    }

    @Override
    public final void run() {
        // A null url makes run do nothing at all.
        if (this.url != null) {
            try {
                String response = XpJni.oOoOoo0Oo0Ooo(this.type, 1, this.url, this.body);
                int code = new JSONObject(response).getInt(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                if (code == -11 || code == -12) {
                    // Retry against the next available address while the activity is alive
                    String nextUrl = UrlRotator.nextUrl(this.url);
                    // Retrying stops when there is no next URL, or when the CoreData activity is
                    // null or finishing. Each retry is a recursive call, so the number of attempts
                    // depends on how many URLs UrlRotator hands out.
                    if (nextUrl != null && CoreData.getInstance().getActivity() != null && !CoreData.getInstance().getActivity().isFinishing()) {
                        try {
                            if (this.body != null) {
                                // If the body is not valid JSON, the exception is swallowed and
                                // the body stays unchanged; the retry still goes ahead.
                                JSONObject json = new JSONObject(this.body);
                                if (json.has(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))) {
                                    Uri uri = Uri.parse(nextUrl);
                                    // A next URL with scheme https and host h gives "https", the
                                    // separator, then "h"; any path or port is dropped.
                                    json.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), uri.getScheme() + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + uri.getHost());
                                    this.body = json.toString();
                                }
                            }
                        } catch (Exception ignored) {
                        }
                        this.url = nextUrl;
                        run();
                    }
                }
            } catch (Throwable th) {
                // The URL reported is the last one tried, since retries overwrite this.url.
                MessageDispatcher.getInstance().dispatchMessage(CoreData.getInstance().getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), this.url, Log.getStackTraceString(th));
            }
        }
    }
}
