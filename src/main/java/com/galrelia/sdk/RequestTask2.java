/*
 * Runs one HTTP request as an AsyncTask and hands the text result to a Callback on the main
 * thread. runTask must be the entry point: it sets started, which onPreExecute checks through
 * prepare, then submits the task through an executeOnExecutor method found by reflection on a
 * shared executor, falling back to execute(). A GET is sent when requestMethod equals a fixed
 * string. Otherwise a POST is sent: the body may have a field rewritten from the URL, may be
 * encrypted natively, and is retried on a rotated URL after a socket timeout. onPostExecute closes
 * the dialog, then either decrypts a status-200 result or builds a JSON error carrying -11.
 */
package com.galrelia.sdk;

import android.net.Uri;
import android.os.AsyncTask;
import android.util.Log;

import com.galrelia.sdk.core.CoreData;
import com.galrelia.sdk.http.Callback;
import com.galrelia.sdk.utils.ToastUtil;
import com.welvinix.sdk.XpJni;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.SocketTimeoutException;
import java.util.HashMap;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;
import org.json.JSONObject;

public final class RequestTask2 extends AsyncTask<String, Integer, ResultRecord> {
    /**
     * Shown with a 3000 ms delay before the request starts. It is dismissed and cleared in
     * onPostExecute, but only dismissed in onCancelled.
     */
    public LoadingDialog loadingDialog;
    /**
     * Compared with a fixed string in doInBackground: a match sends a GET, and any other value,
     * including null, sends a POST.
     */
    public final String requestMethod;
    public final Callback callback;
    /**
     * Not final, because doInBackground replaces it with the rotated URL after a timeout, so the
     * retry goes to the new address.
     */
    public String url;
    /**
     * Holds the constructor's appKey argument and is used as the POST payload. doInBackground may
     * rewrite it as re-serialized JSON.
     */
    public String body;
    /**
     * Set only by runTask. prepare throws when it is false, so calling execute() directly fails in
     * onPreExecute.
     */
    public boolean started = false;
    /**
     * All three flags default to true and are read only in the background and post-execute steps,
     * so they must be changed before runTask.
     */
    public boolean encryptRequest = true;
    public boolean decryptResponse = true;
    public boolean showToast = true;

    public final CryptoHelper cryptoHelper =
            new CryptoHelper();

    /**
     * Filled lazily under lock by getExecutor and shared by every task; volatile so the unlocked
     * publication is visible.
     */
    public static volatile Executor executor;
    public static final String tag = XpJni.oOoOo00Oo0Oo(
        new byte[]{},
        new byte[]{})
    ;
    public static final Object lock = new Object();
    /**
     * Bounded to 10 entries and used only by the fallback thread pool that getExecutor builds.
     */
    public static final LinkedBlockingQueue<Runnable> poolQueue = new LinkedBlockingQueue(10);
    public static final NamedThreadFactory rejectHandler = new NamedThreadFactory();
    /**
     * Resolved once in the static block. It stays null when AsyncTask has no matching public
     * method, and runTask then uses execute().
     */
    public static final Method executeOnExecutorMethod;

    public RequestTask2(String method, String url, String appKey, Callback callback, LoadingDialog loadingDialog) {
        this.requestMethod = method;
        this.url = url;
        this.body = appKey;
        this.loadingDialog = loadingDialog;
        this.callback = callback;
    }

    public final void runTask() {
        this.started = true;

        try {
            if (executeOnExecutorMethod != null) {
                // The trailing null becomes the varargs array, so doInBackground receives null
                // params, which it never reads.
                executeOnExecutorMethod.invoke(this, getExecutor(), null);
                return;
            }
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        }

        this.execute();
    }


    @Override
    public final void onPreExecute() {
        // prepare runs before the dialog is scheduled, so a task that was not started throws
        // before any dialog appears.
        prepare();
        if (this.loadingDialog != null) {
            this.loadingDialog.showDelayed(3000L);
        }
    }

    @Override
    public final ResultRecord doInBackground(String... params) {
        if ((XpJni.oOoOo00Oo0Oo(
                new byte[]{},
                new byte[]{})
        ).equals(this.requestMethod)) {
            return HttpUtil.get(this.url);
        } else {

            // The loop repeats only through the continue after a timeout with a fresh URL. Every
            // other path returns.
            while (true) {
                try {
                    try {
                        // A body that is not JSON throws here, the exception is swallowed, and the
                        // body is sent unchanged.
                        JSONObject json = new JSONObject(this.body);
                        if (json.has(XpJni.oOoOo00Oo0Oo(
                                new byte[]{},
                                new byte[]{}))) {
                            // The field is rebuilt from the current URL's scheme, a fixed
                            // separator and its host. After a rotation it therefore follows the
                            // new host rather than the old one.
                            Uri uri = Uri.parse(this.url);
                            json.put(XpJni.oOoOo00Oo0Oo(
                                    new byte[]{},
                                    new byte[]{}),
                                uri.getScheme() + XpJni.oOoOo00Oo0Oo(
                                        new byte[]{},
                                        new byte[]{}
                                    ) + uri.getHost());
                            this.body = json.toString();
                        }
                    } catch (JSONException | NumberFormatException e) {
                    }

                    // The encrypted form is kept in a local, so this.body stays plaintext and a
                    // retry re-parses and re-encrypts it.
                    String requestBody = this.body;

                    if (this.encryptRequest) {
                        requestBody = XpJni.oOoOoo0Oo0OO(
                                0,
                                this.body
                        );
                    }


                    return HttpUtil.post(this.url, requestBody, true);
                } catch (SocketTimeoutException e) {
                    // The retry goes ahead only when the rotator returns a URL and an activity
                    // exists that is not finishing. Otherwise the timeout message is returned in a
                    // ResultRecord whose other fields are left as constructed.
                    String nextUrl = UrlRotator.nextUrl(this.url);

                    if (nextUrl != null && CoreData.getInstance().getActivity() != null) {
                        if (!CoreData.getInstance().getActivity().isFinishing()) {
                            this.url = nextUrl;
                            continue;
                        }
                    }

                    ResultRecord result = new ResultRecord();
                    result.text = e.getMessage();
                    return result;
                }
            }
        }
    }

    @Override
    public final void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);
        Log.d(tag, XpJni.oOoOo00Oo0Oo(
            new byte[]{},
            new byte[]{})
        );
    }

    @Override
    public final void onCancelled() {
        super.onCancelled();
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
        }
    }

    @Override
    public final void onPostExecute(ResultRecord result) {
        super.onPostExecute(result);
        Log.d(tag, XpJni.oOoOo00Oo0Oo(
            new byte[]{},
            new byte[]{})
        );
        if (this.loadingDialog != null) {
            this.loadingDialog.dismiss();
            this.loadingDialog = null;
        }
        Objects.toString(result);

        // Only type 200 counts as success. Every other value takes the error path below.
        if (result.type == 200) {
            String _authToken = result.displayText;
            // displayText is passed through the native decryption only when decryptResponse is
            // set. Otherwise it is handed over as received.
            if (this.decryptResponse) {
                _authToken = XpJni.oOoOoo0O0oOO(
                        0,
                        result.displayText
                );
            }
            if (this.callback != null) {
                this.callback.callback(_authToken);
            }

        } else {
            if (this.showToast) {
                ToastUtil.toast(CoreData.getInstance().getContext(),
                        XpJni.oOoOo00Oo0Oo(
                            new byte[]{},
                            new byte[]{})
                        );
            }

            if (this.callback != null) {
                // Two entries, a fixed code of -11 and the failure text, are serialized to a JSON
                // string. The callback therefore receives a String on both paths.
                Map<String, Object> resultMap = new HashMap();
                resultMap.put(
                        XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}),
                        -11);
                resultMap.put(
                        XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}),
                        result.text
                );
                JSONObject resultJson = new JSONObject(resultMap);
                this.callback.callback(resultJson.toString());
            }
        }
    }

    /**
     * Called from onPreExecute on the main thread. The started check is its only guard against
     * bypassing runTask.
     */
    public final void prepare() {
        super.onPreExecute();
        Log.d(tag, XpJni.oOoOo00Oo0Oo(
            new byte[]{},
            new byte[]{})
        );
        if (!this.started) {
            throw new RuntimeException(XpJni.oOoOo00Oo0Oo(
                new byte[]{},
                new byte[]{}
            ));
        }
    }







    /**
     * Initializes the shared executor once under lock. It first reads a public static field of
     * AsyncTask named by a fixed string, and builds its own pool only when that field is missing,
     * inaccessible or not an Executor.
     */
    public static Executor getExecutor() {
        synchronized(lock) {
            if (executor == null) {
                Executor original = null;

                try {
                    Field field = AsyncTask.class.getField(
                            XpJni.oOoOo00Oo0Oo(
                                new byte[]{},
                                new byte[]{}
                            )
                    );
                    Object value = field.get(null);
                    if (value != null && value instanceof Executor) {
                        original = (Executor)value;
                    }
                } catch (NoSuchFieldException e) {
                } catch (IllegalAccessException e) {
                }

                if (original == null) {
                    // Fallback pool with 5 core threads, a queue of 10 and a maximum of 128
                    // threads with a 1 s keep-alive. While the core threads are busy, tasks 6 to
                    // 15 wait in the queue, and from task 16 extra threads are started, up to 128.
                    original = new ThreadPoolExecutor(5, 128, 1L, TimeUnit.SECONDS, poolQueue, rejectHandler);
                }

                executor = original;
            }

            return executor;
        }
    }

    static {
        // Scans AsyncTask's public methods for the fixed name, taking (Executor, array)
        // parameters. The first match wins.
        Method found = null;
        Method[] methods = AsyncTask.class.getMethods();

        for (Method method : methods) {
            if ((XpJni.oOoOo00Oo0Oo(
                    new byte[]{},
                    new byte[]{})
            )
                    .equals(method.getName())) {
                Class[] parameterTypes = method.getParameterTypes();
                if (parameterTypes.length == 2 && parameterTypes[0] == Executor.class && parameterTypes[1].isArray()) {
                    found = method;
                    break;
                }
            }
        }

        executeOnExecutorMethod = found;
    }
}
