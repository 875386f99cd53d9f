/*
 * Handles token results from the one-key login SDK's TokenResultListener. A failure is parsed for
 * its code, which decides whether to show a toast, clear LoginManager2's fallback handler, report
 * to the CoreData listener, relaunch ActivityLauncher or close the login page through the shared
 * OneKeyLoginManager. A success either passes two returned strings to
 * LoginManager2.loginWithResult or watches LoginAuthActivity through lifecycle callbacks and sets
 * listenerAttached.
 */
package com.fenterex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.utils.ToastUtil;
import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.decoder.StringDecoder;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

final class TokenResultHandler implements TokenResultListener {
    /**
     * False until a success reaches state 1; while false, failures go to ActivityLauncher, and
     * once true they go to the CoreData listener.
     */
    private boolean listenerAttached;
    final OneKeyLoginManager controller;
    /**
     * Fixed at 4 by the constructor and passed unchanged to every ActivityLauncher.launch call.
     */
    final int attempts;
    final Context context;

    @Override
    public final void onTokenFailed(String result) {
        // The login page is closed at the end unless the retry launch takes over
        boolean finish = true;
        try {
            JSONObject json = new JSONObject(result);
            String code = json.optString(StringDecoder.decode(new byte[]{},new byte[]{  }));
            // The toast is skipped for six-character codes with the first prefix and for any code
            // with the second prefix; other codes show the message field, or a default text when
            // it is absent.
            if (! (code.length() == 6 && ( code.startsWith(StringDecoder.decode(new byte[]{},new byte[]{  })) )
                            || (code.startsWith( StringDecoder.decode(new byte[]{},new byte[]{  }) ))) ) {
                ToastUtil.toast(this.context, json.optString(StringDecoder.decode(new byte[]{},new byte[]{  }), StringDecoder.decode(new byte[]{},new byte[]{  })));
            }

            // Six-character codes with that prefix, other than the three listed, clear
            // LoginManager2's fallback handler before the branches below.
            if ( code.length() == 6 &&
                    code.startsWith(StringDecoder.decode(new byte[]{},new byte[]{  }))
                    && !StringDecoder.decode(new byte[]{},new byte[]{  }).equals(code)
                    && !StringDecoder.decode(new byte[]{},new byte[]{  }).equals(code)
                    && !StringDecoder.decode(new byte[]{},new byte[]{  }).equals(code)) {
                LoginManager2.getInstance().setFallbackHandler((OneKeyLoginManager)null);
            }
            if (code.equals(StringDecoder.decode(new byte[]{},new byte[]{  }))) {
                // Reports 205 to the listener; the finally block still closes the login page.
                CoreData.getInstance().getListener().login(205, StringDecoder.decode(new byte[]{},new byte[]{  }));
            } else if (code.equals(StringDecoder.decode(new byte[]{},new byte[]{  }))) {
                // This code relaunches through ActivityLauncher with true, and the login page is
                // left open for it.
                finish = false;
                ActivityLauncher.launch(this.context, this.attempts, true);
            } else {
                // Any other code reports -1 with the message once the listener is attached, and
                // otherwise relaunches with false.
                if (this.listenerAttached) {
                    CoreData.getInstance().getListener().login(-1, json.optString(StringDecoder.decode(new byte[]{},new byte[]{  }), StringDecoder.decode(new byte[]{},new byte[]{  })));
                } else {
                    ActivityLauncher.launch(this.context, this.attempts, false);
                }
            }
        } catch (JSONException e) {
            // Unparseable result text is handled like an unlisted code, but the listener gets -2
            // with the parser's message.
            LoginManager2.getInstance().setFallbackHandler((OneKeyLoginManager)null);
            if (this.listenerAttached) {
                CoreData.getInstance().getListener().login(-2, e.getMessage());
            } else {
                ActivityLauncher.launch(this.context, this.attempts, false);
            }
        } finally {
            if (finish) {
                controller.quitLoginPage();
            }
        }
    }

    TokenResultHandler(Context context, OneKeyLoginManager controller) {
        this.controller = controller;
        this.context = context;
        this.attempts = 4;
        this.listenerAttached = false;
    }

    /**
     * Callback for loginWithResult: always hides the loading dialog, and closes the login page
     * only when dismiss is true.
     */
    private void finishFlow(Boolean dismiss) {
        OneKeyLoginManager.hideLoadingDialog(this.controller);
        if (dismiss) {
            this.controller.quitLoginPage();
        }
    }

    @Override
    public final void onTokenSuccess(String result) {
        try {
            JSONObject json = new JSONObject(result);
            String code = json.optString(StringDecoder.decode(new byte[]{},new byte[]{  }));
            // Maps the success code to 0, 1 or 2; unknown codes stay -1 and, like 2, pass through
            // the switch doing nothing.
            int state = -1;
            if (code.equals(StringDecoder.decode(new byte[]{},new byte[]{  }))) {
                state = 0;
            } else if (code.equals(StringDecoder.decode(new byte[]{},new byte[]{  }))) {
                state = 1;
            } else if (code.equals(StringDecoder.decode(new byte[]{},new byte[]{  }))) {
                state = 2;
            }
            switch (state) {
                case 0:
                    // getString throws when a field is missing, which the catch below turns into a
                    // -2 report.
                    String token = json.getString(StringDecoder.decode(new byte[]{},new byte[]{  }));
                    String fragment = json.getString(StringDecoder.decode(new byte[]{},new byte[]{  }));
                    LoginManager2.getInstance().loginWithResult(this.context, token, fragment, finish -> this.finishFlow(finish));
                    break;
                case 1:
                    this.listenerAttached = true;
                    Application app = (Application) this.context.getApplicationContext();
                    app.registerActivityLifecycleCallbacks(
                            new PluginManager.SimpleActivityLifecycleCallbacks() {
                                // Last known finishing state: set from isFinishing when the login
                                // activity pauses, and forced true when any activity starts.
                                private boolean activityFinishing;
                                @Override
                                public final void onActivityCreated(@NonNull Activity activity, @Nullable Bundle savedInstanceState) {
                                    if (activity instanceof LoginAuthActivity) {
                                        TokenResultHandler.this.controller.activityRef = new WeakReference<>((LoginAuthActivity)activity);
                                        activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                                    }
                                }

                                @Override
                                public final void onActivityPaused(@NonNull Activity activity) {
                                    if (activity instanceof LoginAuthActivity) {
                                        this.activityFinishing = activity.isFinishing();
                                    }
                                }

                                @Override
                                public final void onActivityStarted(@NonNull Activity activity) {
                                    this.activityFinishing = true;
                                }

                                @Override
                                public final void onActivityDestroyed(@NonNull Activity activity) {
                                    if (activity instanceof LoginAuthActivity) {
                                        TokenResultHandler.this.controller.activityRef = null;
                                        app.unregisterActivityLifecycleCallbacks(this);
                                        // If the last record says the page was not finishing, for
                                        // example paused with isFinishing false and no activity
                                        // started since, the listener gets 205 before the page is
                                        // closed.
                                        if (!this.activityFinishing) {
                                            CoreData.getInstance().getListener().login(205, StringDecoder.decode(new byte[]{},new byte[]{  }));
                                        }
                                        TokenResultHandler.this.controller.quitLoginPage();
                                    }
                                }
                            }
                    );
                    break;
            }
        } catch (Exception e) {
            // Any failure here, from parsing, a missing field or the Application cast, clears the
            // fallback handler, reports -2 and closes the page.
            LoginManager2.getInstance().setFallbackHandler((OneKeyLoginManager)null);
            CoreData.getInstance().getListener().login(-2, e.getMessage());
            this.controller.quitLoginPage();
        }
    }
}
