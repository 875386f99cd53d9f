/*
 * Drives three sign-in flows for a LoginActivity: Play Games sign-in, a throttled request keyed by
 * a newly generated random code, and the result of a Google Sign-In intent. Each flow goes through
 * LoginManager2. The request and Google flows also pass the server response to
 * ResponseHandler.processResponse. On success the activity is finished, followed by an
 * AccountBindDialog, BindInfoActivity or handleLoggedInUser depending on the flow. The loading
 * dialog and the Play Games client are created lazily and reused across calls.
 */
package com.galrelia.sdk;

import android.content.Intent;

import com.facebook.CallbackManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.games.GamesSignInClient;
import com.google.android.gms.games.PlayGames;
import com.google.android.gms.tasks.Task;
import com.galrelia.sdk.core.CoreData;
import com.galrelia.sdk.http.Callback;
import com.galrelia.sdk.utils.ToastUtil;
import com.galrelia.sdk.views.activitys.BindInfoActivity;
import com.galrelia.sdk.views.activitys.LoginActivity;
import com.galrelia.sdk.views.weidgets.WebDialog2;
import com.welvinix.sdk.XpJni;

import java.util.Locale;

import org.json.JSONObject;

public final class LoginController {
    public final LoginActivity activity;
    /**
     * Created on the first Play Games sign-in and reused after that; the other flows only dismiss
     * it if it already exists.
     */
    public LoadingDialog loadingDialog;
    public CallbackManager callbackManager;
    public GoogleSignInClient googleSignInClient;

    public GamesSignInClient gamesSignInClient;

    public WebDialog2 authWidget;

    public LoginController(LoginActivity activity) {
        this.activity = activity;
    }



    public final void signInWithPlayGames() {
        if (this.loadingDialog == null) {
            this.loadingDialog = new LoadingDialog(this.activity);
            this.loadingDialog.setCanceledOnTouchOutside(false);
        }
        // The dialog is delayed by 1000 ms, and the completion callback dismisses it whether or
        // not sign-in succeeded.
        this.loadingDialog.showDelayed(1000L);

        LoginActivity loginActivity = this.activity;

        GamesSignInClient client = this.gamesSignInClient;
        if (client == null) {
            client = PlayGames.getGamesSignInClient(loginActivity);
            this.gamesSignInClient = client;
        }

        LoginManager2.signInWithServerAccess(
                loginActivity,
                client,
                true,
                0,
                true,
                success -> {
                    if (this.loadingDialog != null) {
                        this.loadingDialog.dismiss();
                    }
                    // Only a successful sign-in closes the activity; on failure the user stays on
                    // the login screen.
                    if (success) {
                        this.activity.finish();
                    }
                }
        );
    }


    public final void checkAndShowAgreement() {
        // The lambda captures this code, and it becomes the password shown in the bind dialog when
        // CoreData has no user.
        final String code = DeviceInfo3.generateRandomCode();
        LoginManager2 manager = LoginManager2.getInstance();
        final LoginActivity loginActivity = this.activity;
        final Callback cb = response -> {
            handleLoginResponse(code,response);

        };
        manager.requestWithThrottle(loginActivity, code, cb);
    }



    public final void handleActivityResult(int requestCode, int resultCode, Intent data) {
        // callbackManager gets the first chance at the result. The Google request code is checked
        // only if callbackManager is absent or returns false.
        if(this.callbackManager == null || !this.callbackManager.onActivityResult(requestCode, resultCode, data)) {
            // match request code
            int googleSignInCode = 9001;
            // Any other request code that was not consumed above is ignored.
            if (requestCode == googleSignInCode) {
                Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
                try {
                    // task result to Account
                    final GoogleSignInAccount account = task.getResult(ApiException.class);
                    if(!account.isExpired()){
                        LoginManager2.getInstance().reportUserInfo(this.activity,
                                account.getId(),
                                account.getIdToken(),
                                account.getDisplayName(),
                                account.getEmail(),
                                response -> {
                                    if (this.loadingDialog != null) {
                                        this.loadingDialog.dismiss();
                                    }

                                    try {
                                        // Called with false, 2 and the display name, where
                                        // handleLoginResponse passes true, 1 and null.
                                        boolean success = ResponseHandler.processResponse(this.activity,response,null,false,2,account.getDisplayName());
                                        if(success){
                                            this.activity.finish();
                                            // An initAttempts value of 1 or 2 opens
                                            // BindInfoActivity; any other value, e.g. 0 or 3, goes
                                            // to handleLoggedInUser.
                                            boolean shouldBind = DeviceInfo.initAttempts == 1 || DeviceInfo.initAttempts == 2;
                                            if(shouldBind){
                                                // Started from the CoreData context, because the
                                                // login activity has just been finished.
                                                CoreData.getInstance().getContext().startActivity(BindInfoActivity.createIntent(CoreData.getInstance().getContext()));
                                            } else {
                                                LoginManager2.getInstance().handleLoggedInUser();
                                            }

                                        }
                                    }
                                    catch (Exception e) {
                                        // Any exception while processing, including JSON errors,
                                        // only shows a toast, and the activity stays open.
                                        ToastUtil.mctoast(this.activity, XpJni.oOoOo00Oo0Oo(new byte[]{},new byte[]{}));
                                    }
                                });
                    } else {
                        // An expired account is not reported; a toast is shown and the dialog
                        // dismissed.
                        ToastUtil.toastFormValues(this.activity,XpJni.oOoOo00Oo0Oo(new byte[]{},new byte[]{}));
                        if (this.loadingDialog != null) {
                            this.loadingDialog.dismiss();
                        }
                    }
                } catch (ApiException e) {
                    // The toast text is formatted from the status code and a string looked up
                    // through ExitDialog.
                    ToastUtil.toast(this.activity, String.format(Locale.getDefault(),XpJni.oOoOo00Oo0Oo(new byte[]{},new byte[]{}), e.getStatusCode(), ExitDialog.getString(this.activity,XpJni.oOoOo00Oo0Oo(new byte[]{},new byte[]{}))));
                    if (this.loadingDialog != null) {
                        this.loadingDialog.dismiss();
                    }
                }
            }
        }

    }





    public final void handleLoginResponse(String randomCode, String response) {
        try {
            // Called with true, 1 and null; nothing is shown unless processing reports success.
            boolean success = ResponseHandler.processResponse(activity,response,null,true,1,null);
            if(success){
                String account;
                String pwd;
                UserInfo2 user = CoreData.getInstance().getUser();
                // Prefers CoreData's stored user. Otherwise the account comes from nested response
                // objects and the password is the random code.
                if(user!= null){
                    account = user.getAccount();
                    pwd = user.getPassword();
                } else {
                    // getJSONObject throws if a level is missing, which lands in the catch.
                    // optString returns "" for a missing account.
                    JSONObject result = new JSONObject(response);
                    JSONObject data = result.getJSONObject(XpJni.oOoOo00Oo0Oo(new byte[]{},new byte[]{}));
                    JSONObject user2 = data.getJSONObject(XpJni.oOoOo00Oo0Oo(new byte[]{},new byte[]{}));
                    account = user2.optString(XpJni.oOoOo00Oo0Oo(new byte[]{},new byte[]{}));
                    pwd = randomCode;
                }
                AccountBindDialog dialog = new AccountBindDialog(activity,account,pwd);
                dialog.show();
            }


        } catch (Exception e) {
            ToastUtil.mctoast(activity, XpJni.oOoOo00Oo0Oo(new byte[]{},new byte[]{}));
        }
    }
}
