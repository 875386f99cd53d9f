/*
 * Shows a form where the user enters an email address and a verification code and binds the email
 * through a BindInfoPresenter. onCreate copies system-bar settings from the activity held by
 * CoreData, registers a back callback, creates the presenter, reads the login-mode flag from the
 * intent and then builds the views. onDestroy cancels the countdown, reports to the login flow
 * when in login mode, and unregisters the back callback. updateButtonState and resetBindButton are
 * static and take the activity, so the watcher and callback classes can drive the buttons and
 * progress bar from outside it. When DeviceInfo.initAttempts equals 2, the back button is hidden
 * and back presses only show a toast.
 */
package com.galrelia.sdk.views.activitys;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.util.Patterns;
import android.view.View;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.window.OnBackInvokedCallback;

import com.galrelia.sdk.BindInfoPresenter;
import com.galrelia.sdk.DeviceInfo;
import com.galrelia.sdk.DeviceInfo3;
import com.galrelia.sdk.ExitDialog;
import com.galrelia.sdk.LoginManager2;
import com.galrelia.sdk.SystemBarUtils;
import com.galrelia.sdk.ThrottleUtil;
import com.galrelia.sdk.callback.SdkResult;
import com.galrelia.sdk.core.CoreData;
import com.galrelia.sdk.utils.ToastUtil;
import com.welvinix.sdk.XpJni;

public class BindInfoActivity extends BaseActivity implements View.OnClickListener {
    private EditText emailInput;
    private EditText codeInput;
    TextView sendCodeButton;
    private TextView bindButton;
    private View backButton;
    private ProgressBar progressBar;
    /**
     * Set only by finish(), so onDestroy can tell whether the activity was closed through
     * finish().
     */
    private boolean finishing;
    /**
     * Non-null while a countdown runs. updateButtonState then leaves the send button alone, and
     * onDestroy cancels it. It is package-private, so other classes in the package can reach it.
     */
    CountDownTimer countDownTimer;
    /**
     * The bind button's inflated label, saved so resetBindButton can restore it after a request
     * has blanked it.
     */
    private String bindButtonText;
    private OnBackInvokedCallback backCallback;
    BindInfoPresenter bindApi;
    /**
     * True when the intent carried the boolean extra that createIntent sets; it decides whether
     * onDestroy reports to the login flow.
     */
    private boolean loginFlow;

    /**
     * Opens this screen in login mode. The extra set to true here is the one onCreate reads into
     * loginFlow, so both calls must use the same key.
     */
    public static Intent createIntent(Context context) {
        Intent intent = new Intent(context, BindInfoActivity.class);
        intent.putExtra(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), true);
        return intent;
    }

    /**
     * Runs from onCreate after super.onCreate. bindButton is looked up last; the editor-action
     * listener reads it only when triggered, and by then it has been assigned.
     */
    private void initViews() {
        setContentView(ExitDialog.getLayoutId(this, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        setFinishOnTouchOutside(false);
        backButton = findViewById(ExitDialog.getViewId(this, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        backButton.setOnClickListener(this);
        // The back button stays in the layout but is invisible when initAttempts is 2, matching
        // onBackPressed, which then refuses to leave.
        backButton.setVisibility(DeviceInfo.initAttempts == 2 ? View.INVISIBLE : View.VISIBLE);

        progressBar = findViewById(ExitDialog.getViewId(this, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        ImageView emailClearButton = findViewById(ExitDialog.getViewId(this, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        emailClearButton.setOnClickListener(this);
        View emailDoneButton = findViewById(ExitDialog.getViewId(this, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        // Done buttons start disabled; setupInputField enables them when their field gains focus.
        emailDoneButton.setEnabled(false);
        emailInput = findViewById(ExitDialog.getViewId(this, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));

        setupInputField(emailDoneButton, emailInput, emailClearButton);
        sendCodeButton = findViewById(ExitDialog.getViewId(this, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        sendCodeButton.setOnClickListener(this);
        ImageView codeClearButton = findViewById(ExitDialog.getViewId(this, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        View codeDoneButton = findViewById(ExitDialog.getViewId(this, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        codeDoneButton.setEnabled(false);
        codeInput = findViewById(ExitDialog.getViewId(this, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        setupInputField(codeDoneButton, codeInput, codeClearButton);
        // The keyboard's Done action in the code field runs the same click path as the bind
        // button, but only once updateButtonState has enabled it. Returning false otherwise leaves
        // the event to default IME handling.
        codeInput.setOnEditorActionListener((v, actionId, event) -> {
            if(actionId == EditorInfo.IME_ACTION_DONE && bindButton.isEnabled()) {
                bindButton.callOnClick();
                return true;
            }
            return false;
        });

        bindButton = findViewById(ExitDialog.getViewId(this, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        bindButtonText = bindButton.getText().toString();
        bindButton.setOnClickListener(this);
    }

    /**
     * Wires the email row and the code row the same way. Focus marks the parent row as selected
     * and enables the done button. Losing focus disables the done button only if the field is
     * empty, so a filled field keeps it enabled. Text changes go to a BindInputWatcher built with
     * the activity, the clear button, the done button and the field.
     */
    private void setupInputField(final View doneButton, final EditText input, final ImageView clearButton) {
        input.setOnFocusChangeListener((v, hasFocus) -> {
            ((View) input.getParent()).setSelected(hasFocus);
            if(hasFocus) {
                doneButton.setEnabled(true);
            } else if(input.getText().length() == 0) {
                doneButton.setEnabled(false);
            }
        });
        input.addTextChangedListener(new BindInputWatcher(this, clearButton, doneButton, input));
        // Clearing sets the text to empty, which fires the text watcher like any other edit.
        clearButton.setOnClickListener(v -> input.setText(""));
        // Sets the initial visibility from the current text. GONE keeps the hidden clear button
        // from taking space.
        clearButton.setVisibility(input.getText().length() > 0 ? View.VISIBLE : View.GONE);
    }

    static void updateButtonState(BindInfoActivity activity) {
        String email = activity.emailInput.getText().toString().trim();
        boolean validEmail = Patterns.EMAIL_ADDRESS.matcher(email).matches();
        int code = activity.codeInput.getText().toString().trim().length();
        boolean validInput = code > 3;
        // The send button is left alone while the resend countdown runs
        if (activity.countDownTimer == null) {
            activity.sendCodeButton.setEnabled(validEmail);
        }

        activity.bindButton.setEnabled(validEmail && validInput);
    }

    /**
     * Reverses the three changes the bind click makes: hides the progress bar, enables the button
     * and restores the saved label.
     */
    static void resetBindButton(BindInfoActivity activity) {
        activity.progressBar.setVisibility(View.INVISIBLE);
        activity.bindButton.setEnabled(true);
        activity.bindButton.setText(activity.bindButtonText);
    }

    /**
     * Records the flag before delegating. The method is final, so subclasses cannot close the
     * screen without setting finishing.
     */
    @Override
    public final void finish() {
        finishing = true;
        super.finish();
    }

    /**
     * Also reached from the back button's click and from the callback registered in onCreate. With
     * initAttempts at 2, back only shows a toast.
     */
    @Override
    public final void onBackPressed() {
        if (DeviceInfo.initAttempts == 2) {
            ToastUtil.toast(this, ExitDialog.getString(this, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        } else {
            super.onBackPressed();
        }
    }

    /**
     * Dispatches on the clicked view's identity. Before any request, the send and bind paths each
     * check ThrottleUtil with a 1000 ms window and show a toast when called too soon. An empty
     * email and a malformed one get separate toasts.
     */
    @Override
    public void onClick(View v) {
        if (v == backButton) {
            onBackPressed();
        } else if (v == sendCodeButton) {
            if (!ThrottleUtil.isRateAllowed(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), 1000L)) {
                ToastUtil.toast(this, ExitDialog.getString(this, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
            } else {
                String email = emailInput.getText().toString().trim();
                if (email.isEmpty()) {
                    ToastUtil.toast(this, ExitDialog.getString(this, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
                } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    ToastUtil.toast(this, ExitDialog.getString(this, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
                } else {
                    // The code request goes through the presenter, and SendCodeCallback receives
                    // the activity.
                    bindApi.bindPhone(email, new SendCodeCallback(this));
                }
            }
        } else if (v == bindButton) {
            if (!ThrottleUtil.isRateAllowed(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), 1000L)) {
                ToastUtil.toast(this, ExitDialog.getString(this, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
            } else {
                String email = emailInput.getText().toString().trim();
                if (email.isEmpty()) {
                    ToastUtil.toast(this, ExitDialog.getString(this, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
                } else if (!Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    ToastUtil.toast(this, ExitDialog.getString(this, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
                } else {
                    String code = codeInput.getText().toString().trim();
                    // Only emptiness is checked here; the four-character minimum is applied
                    // through the bind button's enabled state.
                    if (code.isEmpty()) {
                        ToastUtil.toast(this, ExitDialog.getString(this, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
                    } else {
                        // Shows the spinner and blanks the label while the request runs;
                        // resetBindButton undoes both.
                        progressBar.setVisibility(View.VISIBLE);
                        bindButton.setEnabled(true);
                        bindButton.setText("");
                        // BindResultCallback receives the email as well as the activity.
                        bindApi.bindEmail(email, code, new BindResultCallback(this, email));
                    }
                }
            }
        }
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        // The bar copy is skipped when CoreData holds no activity.
        Activity currentActivity = CoreData.getInstance().getActivity();
        if (currentActivity != null) {
            SystemBarUtils.syncSystemBars(getWindow(), currentActivity.getWindow());
        }
        super.onCreate(savedInstanceState);
        // Routes the platform's back dispatch through onBackPressed, so the initAttempts check
        // applies there too.
        backCallback = SystemBarUtils.registerBackCallback(this, this::onBackPressed);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        bindApi = new BindInfoPresenter(this);
        // The presenter and loginFlow are set before initViews wires the click handlers that use
        // them.
        loginFlow = getIntent().getBooleanExtra(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), false);
        initViews();
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // Cancels the timer so it stops ticking after destruction, and nulls the field.
        if (countDownTimer != null) {
            countDownTimer.cancel();
            countDownTimer = null;
        }
        // Without finish() having run, with a singleTask launcher activity and with initAttempts
        // at 2, the listener gets a LoginResult with code -1. Any other combination goes to
        // handleLoggedInUser; for example, after finish() the flag is true, so handleLoggedInUser
        // runs whatever the launch mode.
        if (loginFlow) {
            ActivityInfo launcherInfo = DeviceInfo3.getLauncherActivityInfo(this);
            // A null ActivityInfo counts as not singleTask.
            boolean singleTask = launcherInfo != null && launcherInfo.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK;
            if (!finishing && singleTask && DeviceInfo.initAttempts == 2) {
                CoreData.getInstance().getListener().onLogin(new SdkResult.LoginResult(-1, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
            } else {
                LoginManager2.getInstance().handleLoggedInUser();
            }
        }
        // Releases the callback registered in onCreate.
        SystemBarUtils.unregisterBackCallback(this, backCallback);
        backCallback = null;
    }
}
