/*
 * Handles the result of a one-key login token request made through the gateway auth SDK. On
 * failure it parses the JSON error. It may show a toast and clear LoginManager2's fallback
 * handler, then launches another screen through ActivityLauncher and usually closes the login
 * page. On success it picks a branch by result code. One code posts the token and access code to
 * LoginManager2, and its callback later hides the owner's loading dialog and continues the login.
 * Another code watches the SDK's LoginAuthActivity lifecycle, storing it in the owner and reacting
 * when it is destroyed.
 */
package com.fenterex;

import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.view.WindowManager;
import android.webkit.ValueCallback;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.views.activitys.LSBindInfoActivity;
import com.mobile.auth.gatewayauth.LoginAuthActivity;
import com.mobile.auth.gatewayauth.TokenResultListener;
import com.decoder.StringDecoder;

import java.lang.ref.WeakReference;

import org.json.JSONException;
import org.json.JSONObject;

final class LoginTokenListener implements TokenResultListener {
    /**
     * The four fields are fixed at construction and reused by every callback, including the lambda
     * and the lifecycle observer created later.
     */
    final Context context;
    final boolean loginFlag;
    final boolean retryFlag;
    final OneKeyLoginManager owner;

    /**
     * Runs only from the postLoginRequest callback. The loading dialog is hidden whatever the
     * outcome, but on a false result the login page is left open.
     */
    private void handleTokenResult(boolean loginFlag, Context context, boolean retryFlag, Boolean success) {
        OneKeyLoginManager.hideLoadingDialog(owner);
        if (success) {
            // The flag is reset before branching, so the local read just below always sees false.
            ReferResolver.isAgreementShown = false;
            if (!loginFlag && ReferResolver.isOverseas) {
                boolean agreementShown = ReferResolver.isAgreementShown;
                context.startActivity(LSBindInfoActivity.createIntent(context, retryFlag, false, false));
            } else if (retryFlag) {
                LoginManager2.getInstance().loginWithUser();
            }

            // Closing happens only after a successful request, after any bind screen or user login
            // has been started.
            owner.quitLoginPage();
        }

    }

    LoginTokenListener(OneKeyLoginManager owner, Context context, boolean loginFlag, boolean retryFlag) {
        this.owner = owner;
        this.context = context;
        this.loginFlag = loginFlag;
        this.retryFlag = retryFlag;
    }

    public final void onTokenFailed(String result) {
        // The login page stays open only for the second special error code
        boolean quitPage = true;
        // The outer finally closes the page even if parsing or the launch below throws.
        try {
            try {
                JSONObject jsonObject = new JSONObject(result);
                String errorCode = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                // A toast is shown unless the code is exactly six characters and starts with one
                // of two prefixes. The second optString argument is the text used when the message
                // key is absent.
                if (errorCode.length() != 6 || !errorCode.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))
                        && !errorCode.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                    ToastUtil.toast(context,
                            jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}),
                                    StringDecoder.decode(new byte[]{}, new byte[]{})));
                }

                // Six-character codes with the first prefix clear the fallback handler, except for
                // three specific codes.
                if (errorCode.length() == 6 && errorCode.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})) && !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(errorCode) && !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(errorCode) && !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(errorCode)) {
                    LoginManager2.getInstance().setFallbackHandler((OneKeyLoginManager) null);
                }

                int codeIndex = -1;
                // The hash narrows the candidates and equals confirms the match, since different
                // strings can share a hash. Any other code leaves codeIndex at -1.
                switch (errorCode.hashCode()) {
                    case 1620409945:
                        if (errorCode.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            codeIndex = 0;
                        }
                        break;
                    case 1620409946:
                        if (errorCode.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                            codeIndex = 1;
                        }
                        break;
                    default:
                        break;
                }

                // Only the second matched code keeps the page open. The first match changes
                // nothing here.
                if (codeIndex == 1) {
                    quitPage = false;
                }
            } catch (JSONException e) {
                // Malformed JSON clears the fallback handler, then still falls through to the
                // launch and the close.
                LoginManager2.getInstance().setFallbackHandler((OneKeyLoginManager) null);
            }

            // Every failure that reaches this point launches the alternative screen.
            ActivityLauncher.launch(context, loginFlag, false, false, retryFlag);
        } finally {
            if (quitPage) {
                owner.quitLoginPage();
            }

        }

    }

    public final void onTokenSuccess(String result) {
        try {
            JSONObject jsonObject = new JSONObject(result);
            String resultCode = jsonObject.optString(StringDecoder.decode(new byte[]{}, new byte[]{}));
            int codeIndex = -1;
            // Same hash-then-equals matching as in onTokenFailed. The third code and unmatched
            // codes fall through and do nothing.
            switch (resultCode.hashCode()) {
                case 1591780794:
                    if (resultCode.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        codeIndex = 0;
                    }
                    break;
                case 1591780795:
                    if (resultCode.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        codeIndex = 1;
                    }
                    break;
                case 1591780796:
                    if (resultCode.equals(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                        codeIndex = 2;
                    }
                    break;
                default:
                    break;
            }

            switch (codeIndex) {
                case 0:
                    // getString throws if a key is missing. The catch below then takes the
                    // fallback path.
                    String token = jsonObject.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    String accessCode = jsonObject.getString(StringDecoder.decode(new byte[]{}, new byte[]{}));
                    LoginManager2 ins = LoginManager2.getInstance();
                    ValueCallback<Boolean> callback = (b) -> {
                        LoginTokenListener.this.handleTokenResult(retryFlag, context, loginFlag, b);
                    };
                    // Returning here leaves the rest to handleTokenResult when the request
                    // completes.
                    ins.postLoginRequest(context, token, accessCode, callback);
                    return;
                case 1:
                    // Track the authorization page to know when it goes away
                    Application application = (Application) context.getApplicationContext();
                    // The observer is registered on the Application so it sees the SDK's activity,
                    // which this class never starts directly.
                    application.registerActivityLifecycleCallbacks(new PluginManager.SimpleActivityLifecycleCallbacks() {
                        // Becomes true when the auth page pauses while finishing, or when any
                        // activity starts.
                        private boolean finishing;

                        @Override
                        public final void onActivityCreated(@NonNull Activity activity, @Nullable Bundle bundle) {
                            if (activity instanceof LoginAuthActivity) {
                                // A weak reference keeps the owner from holding the destroyed
                                // activity in memory.
                                LoginTokenListener.this.owner.activityRef = new WeakReference<>((LoginAuthActivity) activity);
                                activity.getWindow().clearFlags(WindowManager.LayoutParams.FLAG_LAYOUT_IN_SCREEN);
                            }
                        }

                        @Override
                        public final void onActivityDestroyed(@NonNull Activity activity) {
                            if (activity instanceof LoginAuthActivity) {
                                LoginTokenListener.this.owner.activityRef = null;
                                // Unregistering in the destroy callback stops this observer from
                                // reacting to later auth pages.
                                application.unregisterActivityLifecycleCallbacks(this);
                                LoginTokenListener.this.owner.quitLoginPage();
                                // The alternative screen is launched only when finishing stayed
                                // false up to the destroy.
                                if (!finishing) {
                                    ActivityLauncher.launch(context, loginFlag, false, false, retryFlag);
                                }
                            }
                        }

                        @Override
                        public final void onActivityPaused(@NonNull Activity activity) {
                            if (activity instanceof LoginAuthActivity) {
                                finishing = activity.isFinishing();
                            }
                        }

                        @Override
                        public final void onActivityStarted(@NonNull Activity activity) {
                            // This runs for any activity, not just the auth page, so a start after
                            // the last pause suppresses the launch on destroy.
                            finishing = true;
                        }
                    });
                    return;
                case 2:
                default:
            }
        } catch (Exception e) {
            LoginManager2.getInstance().setFallbackHandler((OneKeyLoginManager) null);
            ActivityLauncher.launch(context, loginFlag, false, false, retryFlag);
            owner.quitLoginPage();
        }

    }
}
