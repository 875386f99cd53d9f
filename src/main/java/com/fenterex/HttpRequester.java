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

    public static void post(Context context, String url, JSONObject params, @Nullable Callback callback, boolean showLoading, int connectTimeout) {
        new HttpRequester(showLoading, context).request(1, url, params == null ? "" : params.toString(), callback);
    }

    public void request(int method, String url, String body, @Nullable Callback callback) {
        LoadingDialog dialog = showLoading && DialogRequestTask.unwrapActivity(context) != null ? new LoadingDialog(context) : null;
        String mode = method == 1 ? StringDecoder.decode(new byte[]{}, new byte[]{}) : StringDecoder.decode(new byte[]{}, new byte[]{});
        DialogRequestTask.enqueue(mode, 0, url, body == null ? "" : body, dialog, callback);
    }

    public void request(String url, @Nullable Callback callback) {
        request(0, url, "", callback);
    }

    public void post(String url, @Nullable Callback callback) {
        request(1, url, "", callback);
    }
}
