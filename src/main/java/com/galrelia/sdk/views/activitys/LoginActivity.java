/*
 * Shows a full-screen login screen with Google, Facebook and other sign-in buttons, an
 * account-selection dialog and a help web page, all gated by an agreement checkbox. onCreate wires
 * the views, hides options whose configuration or SDK is missing, inflates one ViewStub picked by
 * a stored style, and creates the LoginController that the other methods share. onClick throttles
 * taps, blocks gated actions until the agreement is checked, and then reads and lazily fills that
 * controller's cached objects (loading dialog, sign-in client, callback manager, web dialog).
 * Results from started activities return through onActivityResult, and onDestroy reports a failed
 * login in one case and tears down the web dialog.
 */
package com.galrelia.sdk.views.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.view.WindowManager;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.facebook.CallbackManager;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.galrelia.sdk.callback.SdkResult;
import com.galrelia.sdk.core.CoreData;
import com.galrelia.sdk.utils.ToastUtil;
import com.galrelia.sdk.views.weidgets.WebDialog2;
import com.galrelia.sdk.Constants;
import com.galrelia.sdk.ThrottleUtil;
import com.galrelia.sdk.ActionTestDialog;
import com.galrelia.sdk.UrlRotator;
import com.galrelia.sdk.SwipeGestureDetector;
import com.galrelia.sdk.SdkState;
import com.galrelia.sdk.PreferenceStore;
import com.galrelia.sdk.LoginController;
import com.galrelia.sdk.LoadingDialog;
import com.galrelia.sdk.ExitDialog;
import com.galrelia.sdk.LoginDialog2;
import com.galrelia.sdk.SystemBarUtils;
import com.galrelia.sdk.FacebookLoginCallback;
import com.galrelia.sdk.DeviceInfo3;
import com.galrelia.sdk.AgreementDialog;
import com.welvinix.sdk.XpJni;

import java.util.Collections;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Every touch sent to this activity reaches this detector first in dispatchTouchEvent; when it
     * consumes the event, normal view dispatch is skipped.
     */
    private final SwipeGestureDetector touchHandler = new SwipeGestureDetector(
            new LoginDialogShower(this)
    );

    private FrameLayout loginLayout;
    /**
     * These two may be null when the layout lacks them; onClick compares views by identity, so a
     * null field simply never matches a clicked view.
     */
    private FrameLayout facebookLoginLayout, googleLoginLayout;
    private ImageView closeButton, helpButton,arrowButton;
    private ImageView privacyIcon;
    /**
     * Must be assigned in onCreate before any click arrives, because onClick reads it on every
     * accepted tap.
     */
    CheckBox agreementCheckBox;
    /**
     * Set only by finish(); onDestroy uses it to tell destruction through this class's finish()
     * apart from any other destruction.
     */
    private boolean finishing;
    private AgreementDialog agreementDialog;
    /**
     * Dims the view to 70% alpha while pressed and restores it on release or cancel. Returning
     * false leaves the event unconsumed, so the view's click listener still fires. This replaces
     * any touch listener already set on the view.
     */
    private static void applyPressEffect(View v) {
        v.setOnTouchListener((view, event) -> {
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    view.setAlpha(0.7f);
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    view.setAlpha(1.0f);
                    break;
            }
            return false;
        });
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // When a host activity is registered in CoreData, its system bar settings are copied onto
        // this window so the overlay matches it; otherwise the bars are left alone.
        Activity activity = CoreData.getInstance().getActivity();
        if (activity != null) {
            SystemBarUtils.syncSystemBars(getWindow(), activity.getWindow());
        }
        super.onCreate(savedInstanceState);
        // Touches outside the window do not close the activity.
        setFinishOnTouchOutside(false);
        // Resource IDs in this method come from ExitDialog helpers given strings from XpJni, not
        // from generated R constants.
        setContentView(ExitDialog.getLayoutId(this, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        // Width and height are both forced to fill the screen.
        getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        arrowButton = findViewById(ExitDialog.getViewId(this, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        arrowButton.setOnClickListener(this);
        applyPressEffect(arrowButton);
        loginLayout = findViewById(ExitDialog.getViewId(this, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        loginLayout.setOnClickListener(this);
        applyPressEffect(loginLayout);
        helpButton = findViewById(ExitDialog.getViewId(this, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        helpButton.setOnClickListener(this);
        TextView txtAgreement = findViewById(ExitDialog.getViewId(this, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        String fullText = txtAgreement.getResources().getString(ExitDialog.getStringId(txtAgreement.getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        SpannableString spannableString = new SpannableString(fullText);
        String termsText = txtAgreement.getResources().getString(
                ExitDialog.getStringId(txtAgreement.getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))
        );
        int termsStartIndex = fullText.indexOf(termsText);
        spannableString.setSpan(
                new UserAgreementSpan(this),
                termsStartIndex, termsStartIndex + termsText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        String privacyText = txtAgreement.getResources().getString(
                ExitDialog.getStringId(txtAgreement.getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))
        );
        int privacyStartIndex = fullText.indexOf(privacyText);
        spannableString.setSpan(
                new PrivacyPolicySpan(this),
                privacyStartIndex, privacyStartIndex + privacyText.length(),
                Spannable.SPAN_EXCLUSIVE_EXCLUSIVE
        );
        txtAgreement.setText(spannableString);
        // LinkMovementMethod lets the clickable spans receive taps; the transparent highlight
        // stops a colored flash when a link is pressed.
        txtAgreement.setMovementMethod(LinkMovementMethod.getInstance());
        txtAgreement.setHighlightColor(android.graphics.Color.TRANSPARENT);
        googleLoginLayout = findViewById(ExitDialog.getViewId(this, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        if(googleLoginLayout!=null){
            // SdkState.channelName is later passed as the ID-token client ID, so the Google button
            // stays active only when that value is non-empty.
            if(!TextUtils.isEmpty(SdkState.channelName)){
                googleLoginLayout.setOnClickListener(this);
                applyPressEffect(googleLoginLayout);
            }else{
                googleLoginLayout.setVisibility(View.GONE);
            }

        }
        facebookLoginLayout = findViewById(ExitDialog.getViewId(this, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        if(facebookLoginLayout!=null){
            boolean  isInitializedFacebook = false;
            // When the Facebook SDK classes are absent at runtime, the error is swallowed, the
            // flag stays false and the button is hidden.
            try {
                isInitializedFacebook = FacebookSdk.isInitialized();
            }catch (NoClassDefFoundError err){}

            if(isInitializedFacebook){
                facebookLoginLayout.setOnClickListener(this);

                applyPressEffect(facebookLoginLayout);
            }else{
                facebookLoginLayout.setVisibility(View.GONE);
            }
        }
        closeButton = findViewById(ExitDialog.getViewId(this, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        closeButton.setOnClickListener(this);
        applyPressEffect(closeButton);
        agreementCheckBox = findViewById(ExitDialog.getViewId(this, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        privacyIcon = findViewById(ExitDialog.getViewId(this, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        if (privacyIcon != null) {
            privacyIcon.setOnClickListener(this);

            // The icon stays active only when SdkState.appId is non-empty; otherwise both the icon
            // and its surrounding row are hidden.
            if(!TextUtils.isEmpty(SdkState.appId)){
                privacyIcon.setOnClickListener(this);
                applyPressEffect(privacyIcon);
            }else{
                privacyIcon.setVisibility(View.GONE);
                View privacyIconRow =    findViewById(ExitDialog.getViewId(this, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
                if(privacyIconRow!=null){
                    privacyIconRow.setVisibility(View.GONE);
                }

            }

        }
        // Inflate the stub that matches the stored layout style
        int layoutStyle = PreferenceStore.getInt3(this, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        // Only values 1, 2, 4, 5 and 6 inflate a stub, each a different one; any other value
        // inflates none.
        switch (layoutStyle){
            case 1:
                ((ViewStub)findViewById(ExitDialog.getViewId(this, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})))).setVisibility(View.VISIBLE);
                break;
            case 2:
                ((ViewStub)findViewById(ExitDialog.getViewId(this, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})))).setVisibility(View.VISIBLE);
                break;
            case 4:
                ((ViewStub)findViewById(ExitDialog.getViewId(this, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})))).setVisibility(View.VISIBLE);
                break;
            case 5:
                ((ViewStub)findViewById(ExitDialog.getViewId(this, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})))).setVisibility(View.VISIBLE);
                break;
            case 6:
                ((ViewStub)findViewById(ExitDialog.getViewId(this, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})))).setVisibility(View.VISIBLE);
                break;
        }
        // Created after the views are wired; onClick, onActivityResult and onDestroy all
        // dereference this controller.
        loginController = new LoginController(this);
        // With recent accounts stored, the selection dialog opens immediately on its phone panel.
        if (!Constants.instance.getRecentAccounts().isEmpty()) {
            showSelectDialog(true);
        }
    }

    /**
     * Returns true when the action must stop: the box is unchecked, so the agreement dialog is
     * shown. It returns false when the box is checked. The dialog is built on the first call and
     * reused afterwards.
     */
    public final boolean checkAndShowAgreement() {
        if (!agreementCheckBox.isChecked()) {
            if(agreementDialog == null){
                agreementDialog = new AgreementDialog(this, new AgreementCheckRunnable(this));
            }
            agreementDialog.show();
            return true;
        }
        return false;
    }
    LoginDialog2 selectDialog;
    /**
     * Creates the dialog once and reuses it. isPhone true selects the phone radio and panel, false
     * the email ones. The radio selection is skipped when loginTypeGroup is null, but
     * setPanelVisible still runs.
     */
    private void showSelectDialog(boolean isPhone) {
        if (selectDialog == null) {
            selectDialog = new LoginDialog2(this);
        }
        selectDialog.show();
        if (selectDialog.loginTypeGroup != null) {
            if (isPhone) {
                selectDialog.loginTypeGroup.check(selectDialog.phoneRadio.getId());
            } else {
                selectDialog.loginTypeGroup.check(selectDialog.emailRadio.getId());
            }
        }
        selectDialog.setPanelVisible(isPhone);
    }

    @Override
    public void onClick(View v) {
        // Each button passes the same key (this class name) with a 1000 ms window, so a tap on one
        // button also throttles taps on the others. Setting debounceEnabled to false bypasses the
        // check.
        if(!debounceEnabled||ThrottleUtil.isRateAllowed(getClass().getName(),1000L)){
            if(!agreementCheckBox.isChecked()){
                // Replay this click once the agreement has been accepted
                pendingClick = ()->v.callOnClick();
            }
            // The loading dialog and Google sign-in client are built once and kept on the
            // controller. The sign-in result comes back through onActivityResult with request code
            // 9001.
            if (googleLoginLayout == v) {
                if (checkAndShowAgreement()) return;
                LoginController controller = loginController;
                if (controller.loadingDialog == null) {
                    controller.loadingDialog = new LoadingDialog(controller.activity);
                    controller.loadingDialog.setCanceledOnTouchOutside(false);
                }
                controller.loadingDialog.showDelayed(1000L);
                if (controller.googleSignInClient == null) {
                    GoogleSignInOptions signInOptions = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                            .requestIdToken(SdkState.channelName)
                            .requestEmail()
                            .build();
                    controller.googleSignInClient = GoogleSignIn.getClient(controller.activity, signInOptions);
                }
                Intent signInIntent = controller.googleSignInClient.getSignInIntent();
                controller.activity.startActivityForResult(signInIntent, 9001);
            } else if (facebookLoginLayout == v) {
                if (checkAndShowAgreement()) return;
                LoginController controller = loginController;
                // Without an initialized Facebook SDK, a toast is shown and nothing else happens.
                if (!FacebookSdk.isInitialized()) {
                    ToastUtil.toastFormValues(controller.activity, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                    return;
                }
                // The callback manager is created and registered only once, so repeated taps reuse
                // it instead of registering another callback.
                if (controller.callbackManager == null) {
                    controller.callbackManager = CallbackManager.Factory.create();
                    LoginManager.getInstance().registerCallback(controller.callbackManager, new FacebookLoginCallback(controller));
                }
                LoginManager.getInstance().logInWithReadPermissions(controller.activity,
                        Collections.singletonList(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
            }
            else if(closeButton == v) {
                // Passing this activity's agreement check then calls the controller's own
                // checkAndShowAgreement.
                if (checkAndShowAgreement()) return;
                loginController.checkAndShowAgreement();
            }
            else if(arrowButton == v) {
                if (checkAndShowAgreement()) return;
                showSelectDialog(true);
            }
            else if (helpButton==v){
                LoginController controller = loginController;
                if (controller.authWidget == null) {
                    controller.authWidget = new WebDialog2(controller.activity);
                }
                controller.authWidget.loadUrl(UrlRotator.rewriteAuthority(UrlRotator.sink.uri, UrlRotator.currentHost).toString());
                controller.authWidget.show();
            }
            else if(loginLayout == v){
                if (checkAndShowAgreement()) return;
                showSelectDialog(false);
            }
            else if(privacyIcon == v){
                // After the agreement check this calls loginController.signInWithPlayGames().
                if (checkAndShowAgreement()) return;
                loginController.signInWithPlayGames();
            }
        }

    }
    boolean debounceEnabled = true;
    /**
     * Assigned in onClick while the agreement box is unchecked and cleared by onAgreementChecked.
     */
    Runnable pendingClick;

    /**
     * 协议勾选后已重放待处理的点击：清除它
     */
    static void onAgreementChecked(LoginActivity activity) {
        activity.pendingClick = null;
    }
    ActionTestDialog loginCallback;
    LoginController loginController;

    @Override
    public final boolean dispatchTouchEvent(MotionEvent event) {
        return touchHandler.onTouchEvent(event) || super.dispatchTouchEvent(event);
    }

    @Override
    public final void finish() {
        // The flag is set before super.finish() so that onDestroy, which runs later, sees it.
        finishing = true;
        super.finish();
        // Zero animation resources remove the exit transition.
        overridePendingTransition(0, 0);
    }

    @Override
    protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is forwarded whatever its request code; the controller decides which ones
        // it handles.
        loginController.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Not calling super swallows the back key, so pressing back leaves this screen open.
     */
    @Override
    public final void onBackPressed() {
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // When the activity is destroyed without its finish(), and the launcher activity's launch
        // mode is singleTask, the core listener receives a LoginResult with code -1. For other
        // launch modes, or when no launcher info is found, nothing is reported.
        if (!finishing) {
            ActivityInfo activityInfo = DeviceInfo3.getLauncherActivityInfo(this);
            if (activityInfo != null) {
                switch (activityInfo.launchMode) {
                    case ActivityInfo.LAUNCH_SINGLE_TASK:
                        CoreData.getInstance().getListener().onLogin(
                                new SdkResult.LoginResult(-1, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))
                        );
                        break;
                }
            }
        }

        // Runs on every destroy. It dismisses the web dialog, destroys its WebView and clears the
        // reference, so the next help tap would build a new one.
        if (loginController.authWidget != null) {
            loginController.authWidget.dismiss();
            loginController.authWidget.destroyWebView();
            loginController.authWidget = null;
        }
    }
}
