/*
 * Runs one network request on a cached thread pool and hands a result string to a callback through
 * the main thread executor. The constructor posts a delayed runnable that shows an optional
 * loading dialog after 800 ms. run() calls StringDecoder.request and parses the response JSON. For
 * codes -11 and -12 it may switch url, and sometimes a field of paramsJson, to the next host and
 * call run() again. deliverResult must be the final step: it cancels the pending show, dismisses
 * and clears the dialog, then calls the callback.
 */
package com.fenterex;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.http.Callback;
import com.decoder.StringDecoder;

import java.util.Locale;
import java.util.concurrent.Executor;
import java.util.concurrent.ThreadPoolExecutor;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 子线程请求任务
 */
public final class DialogRequestTask implements Runnable {
    /**
     * Request body; the host-retry path rewrites one of its fields, so it is not final.
     */
    private           String        paramsJson;

    /**
     * Set to null on the main thread once a result is delivered.
     */
    @Nullable
    private           Dialog dialog;

    @Nullable
    private final Callback callback;

    /**
     * Either 0 or 1, chosen in enqueue by matching the mode string; it is passed on to
     * StringDecoder.request.
     */
    private final int mode;
    private final int  sourceId;

    /**
     * Replaced with HostManager.nextHostUrl on each host retry, so later retries and error reports
     * use the new host.
     */
    private String url;

    /**
     * Non-null only when the constructor scheduled the dialog; deliverResult removes it so the
     * dialog cannot appear after the result arrives.
     */
    @Nullable
    private Runnable showRunnable;

    private DialogRequestTask(String paramsJson, @Nullable LoadingDialog dialog, int mode, int sourceId, String url, @Nullable Callback callback) {
        this.paramsJson = paramsJson;
        this.dialog = dialog;
        this.callback = callback;

        this.mode = mode;
        this.sourceId = sourceId;
        this.url = url;


        // Schedule the loading dialog to appear only if the network request
        // takes longer than 800 ms
        if (this.dialog != null && !this.dialog.isShowing() && !unwrapActivity(this.dialog.getContext()).isFinishing()) {
            // The runnable registers the dialog with DialogManager under the activity class, the
            // same key that deliverResult uses to remove it.
            this.showRunnable = () -> {
                // Register the dialog to the activity
                DialogManager.getInstance().addDialog(unwrapActivity(this.dialog.getContext()).getClass(), this.dialog);

                // Show the dialog
                this.dialog.show();
            };

            AsyncExecutors.getMainThreadExecutor().postDelayed(showRunnable, 800);
        }
    }

    /**
     * Follows getBaseContext through nested ContextWrappers until it reaches an Activity. For
     * example, a wrapper around an Activity gives that Activity after one step. It returns null
     * for null input or when the chain ends without an Activity.
     */
    public static Activity unwrapActivity(Context uiContext) {
		if (uiContext == null) {
			return null;
		}

		if (uiContext instanceof Activity) {
			return (Activity) uiContext;
		} else {
			while (uiContext instanceof ContextWrapper) {
				uiContext = ((ContextWrapper) uiContext).getBaseContext();
				if (uiContext instanceof Activity) {
					return (Activity) uiContext;
				}
			}
		}

		return null;
	}

    /**
     * Build error response JSON
     */
    public static String buildErrorResponse(int code, String msg) {
        // The decoded template takes code and then msg as format arguments, in that order;
        // Locale.CHINA fixes how the number is formatted.
        return String.format(Locale.CHINA, StringDecoder.decode(new byte[]{}, new byte[]{}), code, msg);
    }

    /**
     * Enqueue a new request task to execute in the background thread.
     *
     * A loading dialog, if given, is shown when the request takes longer
     * than 800 ms. Results are delivered through the main thread executor.
     * For an unknown mode no request is made and the callback is handed to
     * a CallbackRunnable instead.
     *
     * @param paramsJson json string object param
     * @param dialog loading dialog
     * @param callback receives the result when the network task completes
     */
    public static void enqueue(String mode, int sourceId, String url, @NonNull String paramsJson, @Nullable LoadingDialog dialog, @Nullable Callback callback) {
        // The first matching constant gives mode 0 and the second gives mode 1; any other string
        // returns before a task exists, so no dialog is scheduled.
        int runMode = 0;
        if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(mode)) {
            runMode = 0;
        } else if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(mode)) {
            runMode = 1;
        } else {
            if (callback != null) {
                AsyncExecutors.getMainThreadExecutor().execute(new CallbackRunnable(callback));
            }
            return;
        }

        Executor executor = AsyncExecutors.getCachedExecutor();
        Runnable task = new DialogRequestTask(paramsJson, dialog, runMode, sourceId, url, callback);
        ((ThreadPoolExecutor)executor).execute(task);
    }

    @Override
    public final void run() {
        // With no url no request is made, but deliverResult still runs, so the dialog and callback
        // are handled as usual.
        if (null == url) {
            deliverResult(buildErrorResponse(-1002, StringDecoder.decode(new byte[]{}, new byte[]{})));
        } else {
            String param = paramsJson;
            StringDecoder.request(mode, sourceId, url, param, new Callback() {
                @Override
                public final void callback(String text) {
                    try {
                        // Parse response json
                        JSONObject json = new JSONObject(text);

                        String result;
                        // getInt throws if the code key is missing or not numeric, which ends in
                        // the catch block with error -1002.
                        int code = json.getInt(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        // A retry needs three things: another host from nextHostUrl, a current
                        // activity in CoreData, and that activity not finishing. If any is
                        // missing, the server message is wrapped as error -1001.
                        if (code == -11 || code == -12) {
                            String msg  = json.optString(StringDecoder.decode(new byte[]{}, new byte[]{}), "");
                            String host = HostManager.nextHostUrl(url);
                            if (host != null) {
                                if (CoreData.getInstance().getActivity() != null
                                        && !CoreData.getInstance().getActivity().isFinishing()) {
                                    if (!TextUtils.isEmpty(paramsJson)) {
                                        try {
                                            JSONObject paramsJson0 = new JSONObject(paramsJson);
                                            if (paramsJson0.has(StringDecoder.decode(new byte[]{}, new byte[]{})))  {
                                                Uri uri = Uri.parse(host);
                                                // For a host with scheme https and host part h, the
                                                // field becomes https, then the decoded separator,
                                                // then h; path and port are dropped.
                                                paramsJson0.put(StringDecoder.decode(new byte[]{}, new byte[]{}), uri.getScheme() + StringDecoder.decode(new byte[]{}, new byte[]{}) + uri.getHost());
                                                paramsJson = paramsJson0.toString();
                                            }
                                        } catch (JSONException | NullPointerException e) {}
                                    }
                                    // The recursive run() reuses this task, so the dialog and
                                    // showRunnable stay in place. Retries stop once nextHostUrl
                                    // returns null or the activity check fails.
                                    url = host;
                                    // request again with the next host
                                    run();
                                    return;
                                }
                            }
                            String r = buildErrorResponse(-1001, msg);
                            result = r;
                        } else if (code == 200) {
                            // On success only the value under the decoded key is delivered, not
                            // the whole envelope.
                            result = json.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                        } else {
                            // For other codes one key is removed and the remaining JSON object is
                            // passed through as text.
                            json.remove(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            result = json.toString();
                        }
                        deliverResult(result);
                    } catch (JSONException e) {
                        // The error is delivered first; the parse failure is then reported with
                        // the url that was current at the time.
                        deliverResult(buildErrorResponse(-1002, e.getMessage()));

                        Context context = CoreData.getInstance().getContext();
                        String stackTrace = Log.getStackTraceString(e);
                        AnalyticsReporter.getInstance().report(context, StringDecoder.decode(new byte[]{}, new byte[]{}), url, stackTrace);
                    }
                }
            });
         }
    }

    /**
     * Deliver the network result on the main thread executor
     */
    public final void deliverResult(String result) {
        // Cancelling before posting keeps a not-yet-run show from firing after dismissal.
        if (showRunnable != null) {
            AsyncExecutors.getMainThreadExecutor().removeCallbacks(showRunnable);
        }
        AsyncExecutors.getMainThreadExecutor().execute(new Runnable() {
            @Override
            public final void run() {
                // Dismiss dialog
                if (dialog != null) {
                    // The dialog is dismissed only if it is showing and its activity is not
                    // finishing; in every case the field is cleared afterwards.
                    if (dialog.isShowing()) {
                        Activity activity = unwrapActivity(dialog.getContext());

                        if (!activity.isFinishing()) {
                            DialogManager.getInstance().removeDialog(activity.getClass(), dialog);
                            dialog.dismiss();
                        }
                    }

                    // Clear dialog
                    dialog = null;
                }

                if (callback != null) {
                    String jsonText = result;
                    // A null or empty result is reported and replaced with error -5002, so a
                    // non-null callback never receives empty text.
                    if (jsonText == null || jsonText.length() == 0) {
                        Context context = PluginManager.getInstance().getAppContext();
                        AnalyticsReporter.getInstance().report(context, StringDecoder.decode(new byte[]{}, new byte[]{}), DialogRequestTask.this.url, StringDecoder.decode(new byte[]{}, new byte[]{}));
                        jsonText = buildErrorResponse(-5002, StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                    callback.callback(jsonText);
                }
            }
        });
    }
}
