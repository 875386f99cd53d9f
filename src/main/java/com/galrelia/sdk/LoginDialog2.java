/*
 * Shows a login dialog with two ways in: account plus password, or email plus a verification code.
 * onCreate inflates the layout, binds views and listeners, prefills saved accounts and creates a
 * LoginController. onClick checks input for each button, then sends a request through ReportSdk,
 * and the response comes back to onLoginResult, onSendCodeResult or onEmailLoginResult. When the
 * integer read from a response is 0, the dialog is dismissed and the hosting LoginActivity is
 * finished. The code-resend countdown saves its start second in PreferenceStore so onStart can
 * resume it, and dismiss cancels both the countdown and any pending debounced email check.
 */
package com.galrelia.sdk;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.util.Patterns;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galrelia.sdk.core.CoreData;
import com.galrelia.sdk.http.Callback;
import com.galrelia.sdk.utils.ToastUtil;
import com.galrelia.sdk.views.activitys.LoginActivity;
import com.galrelia.sdk.views.weidgets.WebDialog2;
import com.welvinix.sdk.XpJni;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONObject;

public final class LoginDialog2 extends Dialog implements View.OnClickListener {
    /**
     * Starts true and is read only by updateSendButton, where it gates the send-code button
     * together with a valid email.
     */
    public boolean agreementChecked = true;

    public TextView loginButton;
    /**
     * Holds the last check posted by onEmailChanged, so a newer keystroke or dismiss can remove it
     * from the handler before it runs.
     */
    public Runnable pendingEmailCheck;
    public TextView agreementLink;
    public TextView emailLoginButton;
    /**
     * Label captured from emailLoginButton in bindViews, put back by onEmailLoginResult after the
     * button was blanked to show its spinner.
     */
    public CharSequence sendCodeText;
    public LinearLayout phonePanel;

    public TextView sendCodeButton;
    public ProgressBar loginProgress;
    /**
     * Label captured in bindViews and put back by onLoginResult after the request blanks the
     * button.
     */
    public CharSequence loginButtonText;
    public ProgressBar sendCodeProgress;
    public EditText emailInput;
    public EditText codeInput;
    public EditText passwordInput;
    public CheckBox accountHistoryToggle;
    public EditText accountInput;
    public View closeButton;

    public LoginController controller;
    public LinearLayout emailPanel;
    /**
     * Each entry gives the resource names of an input, its clear icon and the view it enables;
     * bindListeners resolves them and passes them to setupClearable.
     */
    public final LabeledValues[] clearableFields = new LabeledValues[] {};
    public final LoginActivity activity;
    /**
     * Non-null while a resend countdown runs; dismiss cancels it and sets it to null.
     */
    public CountdownTimer countDownTimer;
    public LinearLayout accountAnchor;
    public CheckBox showPasswordCheck;
    public EditText passwordToggleInput;

    public View backButton;
    public View statusView;
    public RadioButton emailRadio;
    public RadioButton phoneRadio;
    public RadioGroup loginTypeGroup;

    /**
     * The activity serves both as the Dialog context and as the screen finished after a successful
     * login.
     */
    public LoginDialog2(LoginActivity activity) {
        super(activity);
        this.activity = activity;
    }

    @Override
    public final void onStart() {
        super.onStart();
        Window window = getWindow();
        if (window != null) {
            WindowManager.LayoutParams lp = window.getAttributes();
            // 320 dp is converted to pixels with the display density, for example 960 px at
            // density 3.0.
            lp.width = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 320, getContext().getResources().getDisplayMetrics());
            window.setAttributes(lp);
        }
        fillSavedAccounts();
        if (sendCodeButton != null) {
            // Resume the resend countdown left over from the last code request.
            long beginTime = PreferenceStore.getLong3(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            // The start time is stored in seconds, so the remaining time is worked out in seconds:
            // started at second 1000 and now 1030 gives 60 - 30 = 30.
            long leftTime = 60 - (System.currentTimeMillis() / 1000 - beginTime);
            // With 1 second or less left, no timer is started and the button keeps whatever state
            // updateSendButton gave it.
            if (leftTime > 1) {
                // For 30 seconds left this is 30500 ms, the same half-second margin as the 60500
                // ms used for a fresh countdown.
                countDownTimer = new CountdownTimer(this, leftTime * 1000L + 500);
                countDownTimer.start();
            }
        }
    }

    @Override
    public final void onCreate(Bundle savedInstanceState) {
        // A window feature must be requested before content is set, so this comes ahead of
        // setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        super.onCreate(savedInstanceState);
        // Taps outside do not close the dialog; the close and back buttons call dismiss.
        setCanceledOnTouchOutside(false);
        View contentView = LayoutInflater.from(getContext()).inflate(ExitDialog.getLayoutId(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{},
                new byte[]{})), null);
        setContentView(contentView);
        if (getWindow() != null) {
            // A transparent window background lets the inflated layout's own drawables define the
            // dialog's shape.
            getWindow().setBackgroundDrawableResource(android.R.color.transparent);
            getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        }
        // bindViews must run first, because the calls after it read the view fields it assigns.
        bindViews(contentView);
        bindListeners();
        fillSavedAccounts();
        updateSendButton();
        // The controller is created last; onClick reads it, so clicks can only work once onCreate
        // has finished.
        controller = new LoginController(activity);
    }

    /**
     * The parent of the input shows the input's focus through its selected state. Focus enables
     * confirmButton, and losing focus with empty text disables it again. Losing focus also moves
     * the caret to the start, so long text is shown from its beginning. InputWatcher gets the same
     * three views to react to text changes.
     */
    public static void setupClearable(View confirmButton, EditText input, ImageView clearIcon) {
        input.setOnFocusChangeListener((view, hasFocus) -> {
            ((View) input.getParent()).setSelected(hasFocus);
            if (hasFocus) {
                confirmButton.setEnabled(true);
            } else {
                if (input.getText().length() == 0) {
                    confirmButton.setEnabled(false);
                }
                input.setSelection(0);
            }
        });
        input.addTextChangedListener(new InputWatcher(confirmButton, input, clearIcon));
        clearIcon.setOnClickListener(v -> {
            // Clearing goes through setText, so the text watchers see the change just as they
            // would for typing.
            input.setText("");
        });
        // The clear icon's first visibility matches any prefilled text.
        clearIcon.setVisibility(input.getText().length() > 0 ? View.VISIBLE : View.GONE);
    }

    @Override
    public final void dismiss() {
        // The keyboard is hidden before super.dismiss, while the focused view still has a window
        // token.
        hideKeyboard();
        super.dismiss();
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        View focused = getCurrentFocus();
        if (focused instanceof EditText) {
            focused.clearFocus();
        }
        // Removing the debounced check stops it from running against a closed dialog.
        if (pendingEmailCheck != null) {
            ThreadPools.getInstance().handler.removeCallbacks(pendingEmailCheck);
        }
    }

    @Override
    public final void onClick(View v) {
        if (agreementLink == v) {
            LoginController loginController = this.controller;
            // The web dialog is created on first use and reused on later taps.
            if (loginController.authWidget == null) {
                loginController.authWidget = new WebDialog2(loginController.activity);
            }
            // The URL is UrlRotator's stored URL with its authority replaced by the current host.
            loginController.authWidget.loadUrl(UrlRotator.rewriteAuthority(UrlRotator.tracker.store, UrlRotator.currentHost).toString());
            loginController.authWidget.show();
        } else if (closeButton == v || backButton == v) {
            dismiss();
        } else if (accountHistoryToggle == v) {
            LoginController loginController = this.controller;
            LinearLayout anchor = accountAnchor;
            LoginFormFiller filler = new LoginFormFiller(this);
            // The account popup is anchored to accountAnchor and gets a LoginFormFiller bound to
            // this dialog.
            new AccountPopupMenu(loginController.activity, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))
                    .toggle(anchor, accountHistoryToggle, filler);
        } else if (loginButton == v) {
            // Both fields are trimmed, so an input of only spaces counts as empty and stops with a
            // toast before any request is sent.
            String account = accountInput.getEditableText().toString().trim();
            if (account.isEmpty()) {
                ToastUtil.toast(getContext(), ExitDialog.getString(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
                return;
            }
            String password = passwordInput.getEditableText().toString().trim();
            if (password.isEmpty()) {
                ToastUtil.toast(getContext(), ExitDialog.getString(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
                return;
            }
            // The spinner replaces the label until onLoginResult puts it back.
            loginProgress.setVisibility(View.VISIBLE);
            loginButton.setText("");
            LoginController loginController = this.controller;
            Callback callback = this::onLoginResult;
            ReportSdk.getInstance();
            LoginActivity loginActivity = loginController.activity;
            ReportSdk.getInstance();
            // LoginResultCallback carries the account and hands the server response to
            // onLoginResult.
            LoginResultCallback handler = new LoginResultCallback(loginActivity, account, callback);
            ReportSdk.postPath(loginActivity, account, password, handler);
        } else if (sendCodeButton == v) {
            // When ThrottleUtil refuses this key for its 1000 ms window, the tap only shows a
            // toast.
            if (!ThrottleUtil.isRateAllowed(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), 1000L)) {
                ToastUtil.toast(getContext(), ExitDialog.getString(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
                return;
            }
            String email = emailInput.getText().toString().trim();
            // The empty check runs before the pattern check, so each case shows its own message.
            if (email.isEmpty()) {
                ToastUtil.toast(getContext(), ExitDialog.getString(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
                return;
            }
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                ToastUtil.toast(getContext(), ExitDialog.getString(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
                return;
            }
            LoginController loginController = this.controller;
            Callback callback = this::onSendCodeResult;
            ReportSdk.getInstance();
            LoginActivity loginActivity = loginController.activity;
            ReportSdk.getInstance();
            String codeType = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
            // The email and a code-type string go to ReportSdk.bindPhone, and the reply reaches
            // onSendCodeResult.
            ReportSdk.bindPhone(loginActivity, email, codeType, callback);
        } else if (emailLoginButton == v) {
            String email = emailInput.getText().toString().trim();
            if (email.isEmpty()) {
                ToastUtil.toast(getContext(), ExitDialog.getString(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
                return;
            }
            if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                ToastUtil.toast(getContext(), ExitDialog.getString(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
                return;
            }
            String code = codeInput.getText().toString().trim();
            // Codes shorter than 4 characters after trimming are rejected here: "123" shows a
            // toast, while "1234" goes on.
            if (code.length() < 4) {
                ToastUtil.toast(getContext(), ExitDialog.getString(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
                return;
            }
            sendCodeProgress.setVisibility(View.VISIBLE);
            emailLoginButton.setText("");
            LoginController loginController = this.controller;
            Callback callback = this::onEmailLoginResult;
            ReportSdk.getInstance();
            LoginActivity loginActivity = loginController.activity;
            ReportSdk.getInstance();
            // BindCheckCallback carries the email and forwards the response to onEmailLoginResult.
            BindCheckCallback handler = new BindCheckCallback(loginActivity, email, callback);
            try {
                // The request body is a JSON object built from two entries, the code and the
                // email, posted to the base URL plus a path.
                HashMap<String, String> params = new HashMap<>();
                params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), code);
                params.put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), email);
                ReportSdk.getInstance();
                String url = ReportUrlProvider.getBaseUrl() + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
                JSONObject body = new JSONObject(params);
                ReportSdk.post(loginActivity, url, body, handler, false, 1);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * The button's spinner and label are put back first, whatever the outcome. A 0 result stores 0
     * under a preference key, then closes the dialog and the activity. Any other result, or a
     * response that cannot be parsed, leaves the dialog open as it is.
     */
    public final void onEmailLoginResult(String response) {
        sendCodeProgress.setVisibility(View.INVISIBLE);
        emailLoginButton.setText(sendCodeText);
        try {
            JSONObject result = new JSONObject(response);
            int errno = result.getInt(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            if (errno == 0) {
                PreferenceStore.putLong(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), 0L);
                dismiss();
                activity.finish();
            }
        } catch (Exception e) {
        }
    }

    public final void onSendCodeResult(String response) {
        // The button is disabled right away; only the failure path below turns it back on.
        sendCodeButton.setEnabled(false);
        try {
            JSONObject json = new JSONObject(response);
            if (json.getInt(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})) != 0) {
                // A non-zero result becomes an exception carrying the server's message, so server
                // errors and parse errors share one catch path.
                throw new RuntimeException(json.getString(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
            }
            // A fresh countdown lasts 60500 ms, and its start second is saved so onStart can work
            // out what is left after a reopen.
            countDownTimer = new CountdownTimer(this, 60500L);
            countDownTimer.start();
            PreferenceStore.putLong(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), System.currentTimeMillis() / 1000);
            ToastUtil.toast(getContext(), ExitDialog.getString(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        } catch (Exception e) {
            // On failure the user can retry at once, and the toast shows the exception's message.
            sendCodeButton.setEnabled(true);
            ToastUtil.mctoast(getContext(), e.getMessage(), 0L);
        }
    }

    public final void updateSendButton() {
        String email = emailInput.getText().toString().trim();
        boolean emailValid = Patterns.EMAIL_ADDRESS.matcher(email).matches();
        String code = codeInput.getText().toString().trim();
        boolean hasAccount = accountInput.getText().length() > 0;
        boolean hasPassword = passwordInput.getText().length() > 0;
        sendCodeButton.setEnabled(emailValid && agreementChecked);
    }

    @Override
    public final void show() {
        // super.show runs first so the dialog window exists before its system bars are synced with
        // the current activity's window; with no activity, nothing is synced.
        super.show();
        Activity activity = CoreData.getInstance().getActivity();
        if (activity == null) {
            return;
        } else {
            Window dialogWindow = getWindow();
            Window activityWindow = activity.getWindow();
            SystemBarUtils.syncSystemBars(dialogWindow, activityWindow);
            return;
        }
    }

    /**
     * When the stored account has a saved entry, that entry fills both fields; if not, the last
     * entry in the saved list is used. When the stored value is empty, nothing is prefilled. The
     * history toggle is shown only when saved accounts exist.
     */
    public final void fillSavedAccounts() {
        String account = SettingsStore.loadValue(getContext());
        ArrayList<UserInfo2> accounts = Constants.DEFAULT_INSTANCE.getAllAccounts();
        if (!account.isEmpty()) {
            UserInfo2 entity = Constants.DEFAULT_INSTANCE.getAccount(account);
            if (entity != null) {
                accountInput.setText(account);
                passwordInput.setText(entity.getPassword());
            } else if (!accounts.isEmpty()) {
                UserInfo2 lastEntity = accounts.get(accounts.size() - 1);
                accountInput.setText(lastEntity.getAccount());
                passwordInput.setText(lastEntity.getPassword());
            }
        }
        if (accounts.isEmpty()) {
            accountHistoryToggle.setVisibility(View.GONE);
        } else {
            accountHistoryToggle.setVisibility(View.VISIBLE);
        }
        // When this stored int equals 6, the email field is also filled with the stored value.
        if (PreferenceStore.getInt3(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})) == 6) {
            emailInput.setText(SettingsStore.loadValue(getContext()));
        }
    }

    public final void onEmailChanged(String email) {
        // Any earlier pending check is cancelled first, so only the latest text can reach
        // checkEmailAvailable: typing "ab" then "abc" within 500 ms checks only "abc".
        if (pendingEmailCheck != null) {
            ThreadPools.getInstance().handler.removeCallbacks(pendingEmailCheck);
        }
        if (email.isEmpty()) {
            // Status 1 has no case of its own in setStatusBackground, so empty input gets the
            // default background.
            setStatusBackground(1);
        } else {
            if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                // A well-formed email sets status 6 at once without scheduling a check.
                setStatusBackground(6);
            } else {
                // Debounce the lookup while the user is still typing.
                pendingEmailCheck = () -> checkEmailAvailable(email);
                ThreadPools.getInstance().handler.postDelayed(pendingEmailCheck, 500);
            }
        }
    }

    public final void checkEmailAvailable(String email) {
        // The check runs on the cached executor, off the UI thread; ResultDispatchTask wraps
        // PlatformLoadTask for this dialog and the email.
        ThreadPools.getCachedExecutor().execute(new ResultDispatchTask(new PlatformLoadTask(this, email), email));
    }

    public final void hideKeyboard() {
        View focusView = getCurrentFocus();
        // With nothing focused, the decor view is used so a window token is still available for
        // hiding the keyboard.
        if (focusView == null && getWindow() != null) {
            focusView = getWindow().getDecorView();
        }
        if (focusView == null) {
            return;
        }
        InputMethodManager imm = (InputMethodManager) getContext().getSystemService(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        if (imm != null) {
            imm.hideSoftInputFromWindow(focusView.getWindowToken(), 0);
        }
        focusView.clearFocus();
    }

    /**
     * Codes 2, 4, 5 and 6 each pick their own drawable by name; every other code, including 1,
     * falls to the default.
     */
    public final void setStatusBackground(int statusCode) {
        switch (statusCode) {
            case 2: {
                statusView.setBackgroundResource(ExitDialog.getDrawableId(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
                break;
            }
            case 4: {
                statusView.setBackgroundResource(ExitDialog.getDrawableId(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
                break;
            }
            case 5: {
                statusView.setBackgroundResource(ExitDialog.getDrawableId(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
                break;
            }
            case 6: {
                statusView.setBackgroundResource(ExitDialog.getDrawableId(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
                break;
            }
            default: {
                statusView.setBackgroundResource(ExitDialog.getDrawableId(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
                break;
            }
        }
    }

    /**
     * Views are found by resource name at runtime through ViewFinder, and each cast assumes the
     * layout's widget type. The account, password, email and code inputs get watchers as soon as
     * they are found, while bindListeners null-checks most of the later views.
     */
    public final void bindViews(View contentView) {
        accountInput = (EditText) ViewFinder.findViewByName(new byte[]{}, new byte[]{}, getContext(), contentView);
        accountInput.addTextChangedListener(new SearchTextWatcher(this));
        passwordInput = (EditText) ViewFinder.findViewByName(new byte[]{}, new byte[]{}, getContext(), contentView);
        passwordInput.addTextChangedListener(new TextChangeWatcher(this));
        // The listener reads loginButton when the action fires, so it can be set before
        // loginButton is assigned below; Done triggers login only if the button is enabled, and
        // returning true consumes the action.
        passwordInput.setOnEditorActionListener((v, actionId, event) -> {
            if ((actionId == EditorInfo.IME_ACTION_DONE) && loginButton.isEnabled()) {
                loginButton.callOnClick();
                return true;
            } else {
                return false;
            }
        });
        loginButton = (TextView) ViewFinder.findViewByName(new byte[]{}, new byte[]{}, getContext(), contentView);
        // The label is captured here, before any request blanks it.
        loginButtonText = loginButton.getText();
        emailInput = (EditText) ViewFinder.findViewByName(new byte[]{}, new byte[]{}, getContext(), contentView);
        emailInput.addTextChangedListener(new TextChangeWatcher2(this));
        codeInput = (EditText) ViewFinder.findViewByName(new byte[]{}, new byte[]{}, getContext(), contentView);
        codeInput.addTextChangedListener(new ValidationWatcher(this));
        codeInput.setOnEditorActionListener((v, actionId, event) -> {
            if ((actionId == EditorInfo.IME_ACTION_DONE) && emailLoginButton.isEnabled()) {
                emailLoginButton.callOnClick();
                return true;
            } else {
                return false;
            }
        });
        emailLoginButton = (TextView) ViewFinder.findViewByName(new byte[]{}, new byte[]{}, getContext(), contentView);
        sendCodeText = emailLoginButton.getText();
        sendCodeButton = (TextView) ViewFinder.findViewByName(new byte[]{}, new byte[]{}, getContext(), contentView);
        closeButton = ViewFinder.findViewByName(new byte[]{}, new byte[]{}, getContext(), contentView);
        backButton = ViewFinder.findViewByName(new byte[]{}, new byte[]{}, getContext(), contentView);
        agreementLink = (TextView) ViewFinder.findViewByName(new byte[]{}, new byte[]{}, getContext(), contentView);
        passwordToggleInput = (EditText) ViewFinder.findViewByName(new byte[]{}, new byte[]{}, getContext(), contentView);
        showPasswordCheck = (CheckBox) ViewFinder.findViewByName(new byte[]{}, new byte[]{}, getContext(), contentView);
        accountHistoryToggle = (CheckBox) ViewFinder.findViewByName(new byte[]{}, new byte[]{}, getContext(), contentView);
        emailRadio = (RadioButton) ViewFinder.findViewByName(new byte[]{}, new byte[]{}, getContext(), contentView);
        phoneRadio = (RadioButton) ViewFinder.findViewByName(new byte[]{}, new byte[]{}, getContext(), contentView);
        loginTypeGroup = (RadioGroup) ViewFinder.findViewByName(new byte[]{}, new byte[]{}, getContext(), contentView);
        phonePanel = (LinearLayout) ViewFinder.findViewByName(new byte[]{}, new byte[]{}, getContext(), contentView);
        emailPanel = (LinearLayout) ViewFinder.findViewByName(new byte[]{}, new byte[]{}, getContext(), contentView);
        accountAnchor = (LinearLayout) ViewFinder.findViewByName(new byte[]{}, new byte[]{}, getContext(), contentView);
        // These three use the dialog's findViewById with ids resolved by name, which works only
        // after setContentView.
        sendCodeProgress = this.findViewById(ExitDialog.getViewId(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        loginProgress = this.findViewById(ExitDialog.getViewId(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        statusView = this.findViewById(ExitDialog.getViewId(getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
    }

    /**
     * The hidden panel is set INVISIBLE rather than GONE, so it keeps its space and the dialog's
     * layout stays the same when switching tabs.
     */
    public final void setPanelVisible(boolean isPhone) {
        if (!isPhone) {
            if (emailPanel != null) {
                emailPanel.setVisibility(View.VISIBLE);
            }
            if (phonePanel != null) {
                phonePanel.setVisibility(View.INVISIBLE);
            }
        } else {
            if (phonePanel != null) {
                phonePanel.setVisibility(View.VISIBLE);
            }
            if (emailPanel != null) {
                emailPanel.setVisibility(View.INVISIBLE);
            }
        }
    }

    public final void bindListeners() {
        // Every click target goes to onClick; the null checks let a layout leave any of these
        // views out.
        if (agreementLink != null) {
            agreementLink.setOnClickListener(this);
        }
        if (loginButton != null) {
            loginButton.setOnClickListener(this);
        }
        if (closeButton != null) {
            closeButton.setOnClickListener(this);
        }
        if (backButton != null) {
            backButton.setOnClickListener(this);
        }
        if (sendCodeButton != null) {
            sendCodeButton.setOnClickListener(this);
        }
        if (emailLoginButton != null) {
            emailLoginButton.setOnClickListener(this);
        }
        if (accountHistoryToggle != null) {
            accountHistoryToggle.setOnClickListener(this);
        }
        if (loginTypeGroup != null) {
            loginTypeGroup.setOnCheckedChangeListener((group, checkedId) -> {
                // Focus is cleared and the keyboard hidden before the panels swap, so no focused
                // field is left on the panel being hidden.
                View focusView = getCurrentFocus();
                if (focusView instanceof EditText) {
                    focusView.clearFocus();
                }
                hideKeyboard();
                if (checkedId == emailRadio.getId()) {
                    setPanelVisible(false);
                } else if (checkedId == phoneRadio.getId()) {
                    setPanelVisible(true);
                }
            });
        }
        LabeledValues[] displayedFields = clearableFields;
        for (LabeledValues fieldSet : displayedFields) {
            int editTextId = ExitDialog.getViewId(getContext(), fieldSet.first);
            EditText editText = this.findViewById(editTextId);
            int clearButtonId = ExitDialog.getViewId(getContext(), fieldSet.second);
            ImageView clearButton = this.findViewById(clearButtonId);
            int actionViewId = ExitDialog.getViewId(getContext(), fieldSet.third);
            View actionView = this.findViewById(actionViewId);
            // The action view starts disabled; setupClearable enables it when its input gains
            // focus.
            actionView.setEnabled(false);
            setupClearable(actionView, editText, clearButton);
        }
        if (showPasswordCheck != null && passwordToggleInput != null) {
            CompoundButton.OnCheckedChangeListener listener = (buttonView, isChecked) -> {
                // Checked shows the text plainly and unchecked masks it; afterwards the caret
                // moves to the end so typing carries on after the existing text.
                if (isChecked) {
                    passwordToggleInput.setTransformationMethod(HideReturnsTransformationMethod.getInstance());
                } else {
                    passwordToggleInput.setTransformationMethod(PasswordTransformationMethod.getInstance());
                }
                passwordToggleInput.setSelection(passwordToggleInput.getText().length());
            };
            showPasswordCheck.setOnCheckedChangeListener(listener);
        }
    }

    /**
     * The spinner and label are put back first, whatever the outcome. A 0 result dismisses the
     * dialog and finishes the activity. Any other result, or a response that cannot be parsed,
     * keeps the dialog open without a message.
     */
    public final void onLoginResult(String response) {
        loginProgress.setVisibility(View.INVISIBLE);
        loginButton.setText(loginButtonText);
        try {
            JSONObject result = new JSONObject(response);
            int errno = result.getInt(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            if (errno == 0) {
                dismiss();
                activity.finish();
            }
        } catch (Exception e) {
        }
    }
}
