/*
 * Runs one HTTP request on a background thread, showing a loading dialog before and closing it
 * after. The body may get a host field and be encoded, and on a socket timeout the request is
 * retried on the next host from HostManager. The callback then receives either the body, decoded
 * if translation is on, for status 200, or a JSON error object.
 */
package com.fenterex;

import android.app.Dialog;
import android.net.Uri;

import androidx.annotation.Nullable;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.http.Callback;
import com.fenterex.lib.utils.ToastUtil;
import com.codec.StringDecoder;

import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public final class RequestTask extends ThreadPoolTask {

    private final String requestType;
    private String body;
    private String url;
    private Dialog loadingDialog;

    @Nullable
    private final Callback callback;

    private boolean signRequest = true;
    private boolean translateErrorMessage = true;
    private boolean showErrorToast = true;

    private UrlSigner signer = new UrlSigner();

    public RequestTask(String requestType, String url, String body, @Nullable Callback callback, LoadingDialog loadingDialog) {

        this.requestType = requestType;
        this.url = url;
        this.body = body;
        this.loadingDialog = loadingDialog;
        this.callback = callback;
    }

    @Override
    protected final void onPreExecute() {
        super.onPreExecute();

        if (loadingDialog != null && !loadingDialog.isShowing()) {
            loadingDialog.show();
        }
    }

    @Override
    protected final void onCancelled() {
        super.onCancelled();

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    @Override
    protected final HttpResult doInBackground(String... requests) {
        HttpResult httpResult;
        // A request type equal to this decoded constant sends a plain request to url, with no body
        // handling and no retries.
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(requestType)) {
            return HttpExecutor.execute(url);
        }

        // Loops until a request returns or timeouts use up the host chain.
        while (true) {
            try {
                // append host info
                try {
                    // A body that is not a JSON object is sent unchanged, because the parse
                    // exception is swallowed.
                    JSONObject json = new JSONObject(body);
                    if (json.has(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        Uri uri = Uri.parse(url);
                        // The value joins the url's scheme and host around a decoded separator,
                        // leaving out port, path and query.
                        String host = uri.getScheme() + StringDecoder.decode(new byte[]{}, new byte[]{}) + uri.getHost();
                        json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), host);
                        body = json.toString();
                    }
                } catch (JSONException | NumberFormatException ignored) {
                }

                // When signRequest is set, the body goes through encodeBody before sending.
                String content = signRequest ? StringDecoder.encodeBody(0, body) : body;
                httpResult = HttpExecutor.execute(url, content, true);
                break;
            } catch (SocketTimeoutException ex) {
                String nextUrl = HostManager.nextHostUrl(url);
                // Retrying stops with an error result when there is no next host or the current
                // activity is missing or finishing. That result keeps statusCode 0, so
                // onPostExecute takes the failure path.
                if (nextUrl == null ||  null == CoreData.getInstance().getActivity() ||
                        CoreData.getInstance().getActivity().isFinishing()) {
                    httpResult = new HttpResult();
                    httpResult.errorMessage = ex.getMessage();
                    break;
                }
                url = nextUrl;
            }
        }
        return httpResult;
    }

    @Override
    protected final void onPostExecute(HttpResult result) {
        super.onResultReady(result);

        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
            // Clearing the field means a later onCancelled finds no dialog to dismiss.
            loadingDialog = null;
        }

        Objects.toString(result);
        // Only exactly 200 counts as success. Any other code shows the toast if enabled and sends
        // the callback a JSON error holding -1 and errorMessage.
        boolean success = result.statusCode == 200;
        if (!success) {
            if (showErrorToast)
                ToastUtil.toast(CoreData.getInstance().getContext(), StringDecoder.decode(new byte[]{}, new byte[]{}));
            if (callback != null) {
                Map<String, Object> response = new HashMap<>();
                response.put(StringDecoder.decode(new byte[]{}, new byte[]{}), -1);
                response.put(StringDecoder.decode(new byte[]{}, new byte[]{}), result.errorMessage);
                String errorResponse = new JSONObject(response).toString();
                callback.callback(errorResponse);
            }
            return;
        }

        // With translation enabled, the body passes through decodeBody before it reaches the
        // callback.
        String handledBody = translateErrorMessage ? StringDecoder.decodeBody(0, result.body) : result.body;
        if (callback != null) callback.callback(handledBody);
    }

    public final void disableErrorToast() {
        showErrorToast = false;
    }

    public final void disableTranslation() {
        translateErrorMessage = false;
    }


}
