/*
 * Handles the JSON string returned for a RequestTask by reading an integer state field. State 200
 * forwards one string field, and other states except -11 and -12 forward the JSON minus one field;
 * both go through a DismissDialogTask on ThreadPools. For -11 or -12 it asks UrlRotator for the
 * next URL. If one exists and the activity is live, it rewrites a host field in the request's
 * appKey JSON and reruns the request; otherwise it reports code 1001. Any exception reports code
 * 1002 and dispatches the stack trace through MessageDispatcher.
 */
package com.galrelia.sdk;

import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.galrelia.sdk.core.CoreData;
import com.welvinix.sdk.XpJni;

import org.json.JSONException;
import org.json.JSONObject;

public final class ResponseCallback2 implements XpJni.Callback {
    /**
     * The request being answered. A retry mutates its token and appKey in place before calling
     * run().
     */
    public final RequestTask params;

    public ResponseCallback2(RequestTask params) {
        this.params = params;
    }

    @Override
    public final void callback(String result) {

        try {
            JSONObject resultJson = new JSONObject(result);
            // A missing or non-integer state throws JSONException, which leads to the 1002 path.
            int _state = resultJson.getInt(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));

            if (_state != -11 && _state != -12) {
                if (_state == 200) {
                    String _result = resultJson.getString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));

                    ThreadPools.getInstance().execute(new DismissDialogTask(this.params, _result));

                } else {
                    resultJson.remove(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                    String _result = resultJson.toString();
                    ThreadPools.getInstance().execute(new DismissDialogTask(this.params, _result));
                }
            } else {
                String messageKey = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
                // An empty default keeps a missing message from throwing, so the 1001 result can
                // still be built.
                String resultMessage = resultJson.optString(messageKey, "");

                // The request's token is the URL here, and the rotator derives the next one from
                // it.
                String nextUrl = UrlRotator.nextUrl(this.params.token);
                if (nextUrl != null && CoreData.getInstance().getActivity() != null) {
                    if (!CoreData.getInstance().getActivity().isFinishing()) {

                        String appKey = this.params.appKey;
                        // An empty appKey, or one that fails to parse, is left unchanged, but the
                        // retry with the new URL still goes ahead.
                        if (!TextUtils.isEmpty(appKey)) {
                            try {
                                JSONObject param = new JSONObject(appKey);
                                String hostKey = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
                                if (param.has(hostKey)) {
                                    Uri uri = Uri.parse(nextUrl);
                                    param.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}),
                                            uri.getScheme() + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + uri.getHost());
                                    appKey = param.toString();
                                    this.params.appKey = appKey;
                                }
                            }
                            catch (JSONException e) {
                            }
                            catch (NullPointerException e1) {
                            }
                        }

                        this.params.token = nextUrl;
                        // The request is rerun in place and the method returns, so no
                        // DismissDialogTask is posted for this round.
                        this.params.run();

                        return;
                    }
                }

                // Reached when no next URL exists or the activity is missing or finishing.
                String formatResult = RequestTask.formatCode(1001, resultMessage);
                ThreadPools.getInstance().execute(new DismissDialogTask(this.params, formatResult));

            }
        }
        catch (JSONException e) {
            String _result2 = RequestTask.formatCode(1002, e.getMessage());
            ThreadPools.getInstance().execute(new DismissDialogTask(this.params, _result2));
            MessageDispatcher.getInstance().dispatchMessage(CoreData.getInstance().getContext(),
                    XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), this.params.token, Log.getStackTraceString(e));
        }
        catch (Throwable e) {
            String result2 = RequestTask.formatCode(1002, e.getMessage());
            ThreadPools.getInstance().execute(new DismissDialogTask(this.params, result2));
            MessageDispatcher.getInstance().dispatchMessage(CoreData.getInstance().getContext(),
                    XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), this.params.token, Log.getStackTraceString(e));
        }
    }
}
