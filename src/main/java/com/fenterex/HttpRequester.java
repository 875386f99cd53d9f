package com.fenterex;

import android.content.Context;

import androidx.annotation.Nullable;

import com.decoder.StringDecoder;
import com.fenterex.lib.http.Callback;

import org.json.JSONObject;

/**
 * One SDK request: queued on DialogRequestTask, with a loading dialog over the Activity when asked for.
 * Method 0 gets, 1 posts the body.
 */
public final class HttpRequester {
    // seconds a request may take to connect, and again to answer
    private static final int TIMEOUT = 10;
    private static final HttpRequester instance = new HttpRequester(false, null);
    private final boolean showLoading;
    private final Context context;

    public HttpRequester(boolean showLoading, Context context) {
        this.showLoading = showLoading;
        this.context = context;
    }

    public static HttpRequester getInstance() {
        return instance;
    }

    // posts the params as they are, or through the body codec when encrypted
    public static void post(Context context, String url, JSONObject params, @Nullable Callback callback, boolean encrypt, int connectTimeout) {
        String body = params == null ? "" : params.toString();
        new HttpRequester(false, context).send(1, connectTimeout, url, encrypt ? com.strings.StringDecoder.encode(0, body) : body, callback);
    }

    public void request(int method, String url, String body, @Nullable Callback callback) {
        send(method, TIMEOUT, url, body, callback);
    }

    public void request(String url, @Nullable Callback callback) {
        request(0, url, "", callback);
    }

    public void post(String url, @Nullable Callback callback) {
        request(1, url, "", callback);
    }

    private void send(int method, int timeout, String url, String body, @Nullable Callback callback) {
        LoadingDialog dialog = showLoading && DialogRequestTask.unwrapActivity(context) != null ? new LoadingDialog(context) : null;
        String mode = method == 1 ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{});
        DialogRequestTask.enqueue(mode, timeout, url, body == null ? "" : body, dialog, callback);
    }
}
