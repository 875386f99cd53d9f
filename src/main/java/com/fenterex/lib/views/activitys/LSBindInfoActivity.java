/*
 * Runs a two-step binding screen, either a phone plus verification-code form or an account plus
 * password form, chosen from the static flags on ReferResolver and the intent extras. onCreate
 * either shows a non-cancelable choice dialog whose buttons rewrite those flags before calling
 * initViews, or calls initViews directly; initViews then shows one of the two forms or finishes.
 * Each submit button hands its fields to a BindInfoApi, and the success callbacks clear
 * ReferResolver flags and either close through the API or move from the phone form to the account
 * form. onBackPressed and onDestroy read the same flags and extras, along with shouldRelogin and
 * finishCalled, to decide whether leaving is allowed and whether a login should follow the
 * screen's destruction.
 */
package com.fenterex.lib.views.activitys;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.TranslateAnimation;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.fenterex.BindInfoApi;
import com.fenterex.ClickThrottle;
import com.fenterex.DeviceUtils;
import com.fenterex.LoginManager2;
import com.fenterex.OneKeyLoginManager;
import com.fenterex.ReferResolver;
import com.fenterex.ResourceHelper;
import com.fenterex.ShakeAnimation;
import com.fenterex.WindowUtils;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.core.LSCore;
import com.fenterex.lib.platform.BasePlatform;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.views.weidgets.ProgressWebView;
import com.decoder.StringDecoder;

public class LSBindInfoActivity extends BaseActivity implements View.OnClickListener {

    private View backButton;
    /**
     * Seeded from an intent extra in onCreate and cleared by the close icon and by switching
     * accounts; when still true, onDestroy starts a login or reports a failed one to the listener.
     */
    private boolean shouldRelogin;
    /**
     * Performs the bind requests and reports back through BindListener callbacks that run the UI
     * updates in this class.
     */
    private BindInfoApi bindPresenter;
    private TextView switchAccountView;
    private ViewGroup panelLayout;
    private TextView titleView;
    /**
     * Container for the phone and code form, shown in the first initViews branch; onBackPressed
     * tests its visibility to tell which form is on screen.
     */
    private RelativeLayout warningLayout;
    /**
     * Holds the added close icon and is the view shaken on every input or server error.
     */
    private RelativeLayout rootLayout;
    private TextView errorText;
    private EditText phoneInput;
    private TextView sendCodeButton;
    private EditText codeInput;
    private TextView confirmButton;
    private EditText accountInput;
    private TextView submitButton;
    private EditText passwordInput;
    /**
     * Set by the finish override, so onDestroy can tell an explicit finish from destruction that
     * happened without one.
     */
    private boolean finishCalled;
    /**
     * Built lazily on the first showBindForm call and reused after that.
     */
    private TranslateAnimation slideInAnimation;
    private final ShakeAnimation shakeAnimation = new ShakeAnimation();
    private ImageView closeIcon;
    /**
     * Created in initInputViews, so it stays null when only the account form was set up; onDestroy
     * checks for null before cancelling it.
     */
    private CountDownTimer countDownTimer;

    /**
     * Packs three booleans under decoded extra keys; onCreate, isBindRequired and isForceBind read
     * boolean extras back with a default of false.
     */
    public static Intent createIntent(Context context, boolean isRegister, boolean fromAuthPage, boolean autoReg) {
        return new Intent(context, LSBindInfoActivity.class)
                .putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), isRegister)
                .putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), fromAuthPage)
                .putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), autoReg);
    }


    /**
     * Picks one of three outcomes: the phone and code form when the agreement flag is set, the
     * account form when binding is not required and the overseas flag is set, or finish()
     * otherwise. It is called from onCreate or from a dialog button, so it runs once per activity.
     */
    private void initViews() {
        setContentView(ResourceHelper.getLayout(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        // Touches outside the window do not dismiss it, so leaving goes through onBackPressed or
        // the explicit buttons.
        setFinishOnTouchOutside(false);
        this.titleView = findViewById(ResourceHelper.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        this.warningLayout = findViewById(ResourceHelper.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        this.panelLayout = findViewById(ResourceHelper.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        this.backButton = findViewById(ResourceHelper.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        this.backButton.setOnClickListener(this);
        this.rootLayout = findViewById(ResourceHelper.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        this.errorText = findViewById(ResourceHelper.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        this.switchAccountView = findViewById(ResourceHelper.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        this.switchAccountView.setOnClickListener(this);
        if (ReferResolver.isAgreementShown) {
            this.warningLayout.setVisibility(View.VISIBLE);
            this.titleView.setText(ResourceHelper.getText(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
            initInputViews();
            // While the logged-in flag is set the back arrow is kept in the layout but hidden,
            // matching onBackPressed, which refuses to leave in that case.
            this.backButton.setVisibility(ReferResolver.isLoggedIn ? View.INVISIBLE : View.VISIBLE);
            this.switchAccountView.setVisibility(View.GONE);
            // Only in force-bind mode does the phone form get an extra close icon, which finishes
            // without a relogin.
            if (isForceBind()) {
                this.closeIcon = new ImageView(this);
                this.closeIcon.setImageResource(ResourceHelper.getDrawableId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
                this.closeIcon.setOnClickListener(this::onCloseClick);
                RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                // The 12 dp start margin and 16 dp top margin are converted to pixels for the
                // current display density.
                layoutParams.setMarginStart((int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 12.0f, getResources().getDisplayMetrics()));
                layoutParams.topMargin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16.0f, getResources().getDisplayMetrics());
                this.rootLayout.addView(this.closeIcon, layoutParams);
            }
        } else if (!isBindRequired() && ReferResolver.isOverseas) {
            this.panelLayout.setVisibility(View.VISIBLE);
            initAccountViews();
            this.backButton.setVisibility(ReferResolver.isRelaunch ? View.INVISIBLE : View.VISIBLE);
            this.switchAccountView.setVisibility(View.VISIBLE);
            this.titleView.setText(ResourceHelper.getText(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        } else {
            // Neither form applies, so the activity closes at once; finish() also sets
            // finishCalled for onDestroy.
            finish();
        }
    }

    /**
     * Shared by the text watchers so any edit clears an old error message; it only writes when
     * there is text to clear.
     */
    static void clearErrorText(LSBindInfoActivity activity) {
        if (activity.errorText.getText().length() > 0) {
            activity.errorText.setText(null);
        }
    }


    @Override
    public void onClick(View view) {
        // Every click in this listener first goes through ClickThrottle under one key with a 1000
        // ms value; when it refuses, the click is dropped.
        if (!ClickThrottle.allow(StringDecoder.decode(new byte[]{}, new byte[]{}), 1000)) {
            return;
        }

        if (view == this.sendCodeButton) {
            String phone = this.phoneInput.getText().toString();
            // An empty phone number never reaches the API: a toast appears and the root layout
            // shakes.
            if (TextUtils.isEmpty(phone)) {
                ToastUtil.toast(this, ResourceHelper.getString(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
                this.rootLayout.startAnimation(this.shakeAnimation);
                return;
            }
            if (this.errorText.getText().length() > 0) {
                this.errorText.setText(null);
            }
            this.bindPresenter.bindAccount(phone, new BindInfoApi.BindListener() {
                @Override
                public final void onSuccess() {
                    // The countdown starts only after the code request succeeds, so a failed
                    // request leaves the button usable.
                    LSBindInfoActivity.this.countDownTimer.start();
                }
                @Override
                public final void onError(String message) {
                    LSBindInfoActivity.this.errorText.setText(message);
                    LSBindInfoActivity.this.rootLayout.startAnimation(LSBindInfoActivity.this.shakeAnimation);
                }
            });
            return;
        }

        if (view == this.confirmButton) {
            if (this.errorText.getText().length() > 0) {
                this.errorText.setText(null);
            }
            final String phone = this.phoneInput.getText().toString();
            // Passes the trimmed-of-nothing phone and code text as typed; the phone value is
            // captured as a final local so the success callback saves the same value that was
            // sent.
            this.bindPresenter.bindPhone(phone, this.codeInput.getText().toString(), new BindInfoApi.BindListener() {
                @Override
                public final void onSuccess() {
                    ProgressWebView.saveAccount(phone);
                    // Clearing these flags means any later initViews call in the process will not
                    // show the phone form again.
                    ReferResolver.isAgreementShown = false;
                    ReferResolver.isLoggedIn = false;
                    ReferResolver.isGuest = false;
                    // When binding is required or the overseas flag is off, the flow ends here;
                    // otherwise the account form follows on the same screen.
                    if (LSBindInfoActivity.this.isBindRequired() || !ReferResolver.isOverseas) {
                        if (LSBindInfoActivity.this.isForceBind()) {
                            OneKeyLoginManager.getInstance().quitLoginPage();
                        }
                        LSBindInfoActivity.this.bindPresenter.close();
                        return;
                    }
                    LSBindInfoActivity.this.showBindForm();
                    // Focus is requested explicitly so the keyboard targets the account field once
                    // the panel slides in.
                    LSBindInfoActivity.this.accountInput.setFocusable(true);
                    LSBindInfoActivity.this.accountInput.setFocusableInTouchMode(true);
                    LSBindInfoActivity.this.accountInput.requestFocus();
                }
                @Override
                public final void onError(String message) {
                    LSBindInfoActivity.this.rootLayout.startAnimation(LSBindInfoActivity.this.shakeAnimation);
                    LSBindInfoActivity.this.errorText.setText(message);
                }
            });
            return;
        }
        if (view == this.submitButton) {
            if (this.errorText.getText().length() > 0) {
                this.errorText.setText(null);
            }
            final String account = this.accountInput.getText().toString();
            final String password = this.passwordInput.getText().toString();
            this.bindPresenter.bindIdcard(account, password, new BindInfoApi.BindListener() {
                @Override
                public final void onSuccess() {
                    // Saved only after the server accepts the pair; the argument order is password
                    // first, then account.
                    ProgressWebView.saveCredentials(password, account);
                    ReferResolver.isOverseas = false;
                    ReferResolver.isRelaunch = false;
                    ReferResolver.isGuest = false;
                    LSBindInfoActivity.this.bindPresenter.close();
                }
                @Override
                public final void onError(String message) {
                    LSBindInfoActivity.this.errorText.setText(message);
                    LSBindInfoActivity.this.rootLayout.startAnimation(LSBindInfoActivity.this.shakeAnimation);
                }
            });
            return;
        }
        if (view == this.backButton) {
            onBackPressed();
            return;
        }
        if (view == this.switchAccountView) {
            // Clearing shouldRelogin stops onDestroy from starting its own login on top of the one
            // started here.
            this.shouldRelogin = false;
            BasePlatform.logoutSdk(this);
            LSCore.getInstance().login(this);
            finish();
        }
    }

    @Override
    protected final void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        // Copies status and navigation bar state from the activity CoreData holds, when there is
        // one, so this window matches it.
        Activity current = CoreData.getInstance().getActivity();
        if (current != null) {
            WindowUtils.copyBarsState(getWindow(), current.getWindow());
        }
        // Keeps the keyboard state unchanged on entry instead of popping it up over the dialog or
        // form.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_UNCHANGED);
        this.bindPresenter = new BindInfoApi(this);
        this.shouldRelogin = getIntent().getBooleanExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
        // In guest mode the user must answer a non-cancelable dialog first; each button sets the
        // flags and then calls initViews.
        if (ReferResolver.isGuest) {
            new AlertDialog.Builder(this)
                    .setMessage(ResourceHelper.getString(this, StringDecoder.decode(new byte[]{}, new byte[]{})))
                    .setCancelable(false)
                    .setPositiveButton(ResourceHelper.getString(this, StringDecoder.decode(new byte[]{}, new byte[]{})), this::onPositiveClick)
                    .setNegativeButton(ResourceHelper.getString(this, StringDecoder.decode(new byte[]{}, new byte[]{})), this::onNegativeClick)
                    .show();
        } else {
            initViews();
        }
    }



    private boolean isBindRequired() {
        return getIntent().getBooleanExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
    }

    /**
     * Switches from the phone form to the account form: it hides the warning layout, wires the
     * account inputs, slides the panel in from the right and resets title, error text and buttons.
     */
    private void showBindForm() {
        this.warningLayout.setVisibility( View.GONE);
        this.panelLayout.setVisibility(View.VISIBLE);
        initAccountViews();
        this.backButton.setVisibility(ReferResolver.isRelaunch ? View.INVISIBLE : View.VISIBLE);
        // The starting offset is the width of the looked-up view at the moment of the first call;
        // later calls replay the same animation with that offset.
        if (this.slideInAnimation == null) {
            TranslateAnimation translateAnimation = new TranslateAnimation(
                    findViewById(ResourceHelper.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{}))).getWidth(), 0.0f, 0.0f, 0.0f);
            this.slideInAnimation = translateAnimation;
            translateAnimation.setDuration(200);
        }
        this.panelLayout.startAnimation(this.slideInAnimation);
        this.errorText.setText("");
        this.titleView.setText(ResourceHelper.getText(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        this.switchAccountView.setVisibility( View.VISIBLE);
        // The close icon exists only in force-bind mode; it is hidden here instead of removed.
        if (this.closeIcon != null) {
            this.closeIcon.setVisibility( View.INVISIBLE);
        }
        if (isForceBind()) {
            OneKeyLoginManager.getInstance().quitLoginPage();
        }
    }

    private boolean isForceBind() {
        return getIntent().getBooleanExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), false);
    }

    private void initInputViews() {
        this.confirmButton = findViewById(ResourceHelper.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        this.confirmButton.setOnClickListener(this);
        this.phoneInput = findViewById(ResourceHelper.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        this.phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView textView, int actionId, KeyEvent keyEvent) {
                // Only IME action 5 (EditorInfo.IME_ACTION_NEXT) while confirm is enabled triggers
                // a confirm click; any other action returns false so the default handling runs.
                if (actionId != 5 || !LSBindInfoActivity.this.confirmButton.isEnabled()) {
                    return false;
                }
                LSBindInfoActivity.this.confirmButton.callOnClick();
                return true;
            }
        });
        this.phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(final Editable editable) {
                boolean hasPhone = editable.length() > 0;
                LSBindInfoActivity.this.sendCodeButton.setEnabled(hasPhone);
                // Confirm here needs both fields non-empty, while the code watcher below asks for
                // at least 4 code characters.
                LSBindInfoActivity.this.confirmButton.setEnabled(hasPhone && LSBindInfoActivity.this.codeInput.getText().length() > 0);
                LSBindInfoActivity.clearErrorText(LSBindInfoActivity.this);
            }

            @Override
            public final void beforeTextChanged(final CharSequence charSequence, final int i, final int i2, final int i3) {
            }

            @Override
            public final void onTextChanged(final CharSequence charSequence, final int i, final int i2, final int i3) {
            }
        });
        this.sendCodeButton = findViewById(ResourceHelper.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        this.sendCodeButton.setOnClickListener(this);
        // Total 60500 ms with 1000 ms ticks: the first tick shows 60500/1000 = 60, and the extra
        // 500 ms covers tick delay so the display starts at 60 instead of 59. onFinish re-enables
        // the button and restores its label.
        this.countDownTimer = new CountDownTimer(60500L, 1000L) {
            @Override
            public final void onFinish() {
                LSBindInfoActivity.this.sendCodeButton.setEnabled(true);
                LSBindInfoActivity.this.sendCodeButton.setText(ResourceHelper.getString(LSBindInfoActivity.this, StringDecoder.decode(new byte[]{}, new byte[]{})));
            }

            @Override
            public final void onTick(final long millisUntilFinished) {
                // The button is disabled on the first tick and then left disabled until onFinish.
                if (LSBindInfoActivity.this.sendCodeButton.isEnabled()) {
                    LSBindInfoActivity.this.sendCodeButton.setEnabled(false);
                }
                LSBindInfoActivity.this.sendCodeButton.setText((millisUntilFinished / 1000L) + StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        };
        this.codeInput = findViewById(ResourceHelper.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        this.codeInput.setOnEditorActionListener(this::onCodeEditorAction);
        this.codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(final Editable editable) {
                // For example, 3 code characters disable confirm and 4 enable it, but only while
                // the phone field is non-empty.
                if (editable.length() >= 4) {
                    if (LSBindInfoActivity.this.phoneInput.getText().length() > 0 && !LSBindInfoActivity.this.confirmButton.isEnabled()) {
                        LSBindInfoActivity.this.confirmButton.setEnabled(true);
                    }
                } else if (LSBindInfoActivity.this.confirmButton.isEnabled()) {
                    LSBindInfoActivity.this.confirmButton.setEnabled(false);
                }
                LSBindInfoActivity.clearErrorText(LSBindInfoActivity.this);
            }

            @Override
            public final void beforeTextChanged(final CharSequence charSequence, final int i, final int i2, final int i3) {
            }

            @Override
            public final void onTextChanged(final CharSequence charSequence, final int i, final int i2, final int i3) {
            }
        });
    }

    /**
     * Negative choice: the phone and code form becomes the one initViews shows.
     */
    private void onNegativeClick(DialogInterface dialogInterface, int i) {
        ReferResolver.isAgreementShown = true;
        ReferResolver.isOverseas = false;
        initViews();
    }

    /**
     * Fills the hint text from an HTML string resource and wires the submit button, both inputs
     * and their watchers; showBindForm and initViews each call it.
     */
    private void initAccountViews() {
        ((TextView)findViewById(ResourceHelper.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{}))))
                .setText(DeviceUtils.fromHtml(ResourceHelper.getString(this, StringDecoder.decode(new byte[]{}, new byte[]{}))));
        this.submitButton = findViewById(ResourceHelper.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        this.submitButton.setOnClickListener(this);
        this.accountInput = findViewById(ResourceHelper.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        this.accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(final Editable editable) {
                // Submit stays enabled only while both account and password are non-empty; each
                // watcher checks the other field so the order of typing does not matter.
                if (editable.length() > 0 && LSBindInfoActivity.this.passwordInput.getText().length() > 0) {
                    if (!LSBindInfoActivity.this.submitButton.isEnabled()) {
                        LSBindInfoActivity.this.submitButton.setEnabled(true);
                    }
                } else if (LSBindInfoActivity.this.submitButton.isEnabled()) {
                    LSBindInfoActivity.this.submitButton.setEnabled(false);
                }
                LSBindInfoActivity.clearErrorText(LSBindInfoActivity.this);
            }

            @Override
            public final void beforeTextChanged(final CharSequence charSequence, final int i, final int i2, final int i3) {
            }

            @Override
            public final void onTextChanged(final CharSequence charSequence, final int i, final int i2, final int i3) {
            }
        });
        this.passwordInput = findViewById(ResourceHelper.getId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        this.passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(final TextView textView, final int actionId, final KeyEvent keyEvent) {
                // IME action 6 (EditorInfo.IME_ACTION_DONE) submits through performClick, so the
                // click throttle in onClick still applies.
                if (actionId != 6 || !LSBindInfoActivity.this.submitButton.isEnabled()) {
                    return false;
                }
                LSBindInfoActivity.this.submitButton.performClick();
                return true;
            }
        });
        this.passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public final void afterTextChanged(final Editable editable) {
                if (editable.length() > 0 && LSBindInfoActivity.this.accountInput.getText().length() > 0) {
                    if (!LSBindInfoActivity.this.submitButton.isEnabled()) {
                        LSBindInfoActivity.this.submitButton.setEnabled(true);
                    }
                } else if (LSBindInfoActivity.this.submitButton.isEnabled()) {
                    LSBindInfoActivity.this.submitButton.setEnabled(false);
                }
                LSBindInfoActivity.clearErrorText(LSBindInfoActivity.this);
            }

            @Override
            public final void beforeTextChanged(final CharSequence charSequence, final int i, final int i2, final int i3) {
            }

            @Override
            public final void onTextChanged(final CharSequence charSequence, final int i, final int i2, final int i3) {
            }
        });
    }

    /**
     * Positive choice: the account form becomes the one initViews shows, unless binding is
     * required, in which case initViews finishes.
     */
    private void onPositiveClick(DialogInterface dialogInterface, int i) {
        ReferResolver.isAgreementShown = false;
        ReferResolver.isOverseas = true;
        initViews();
    }

    /**
     * Leaves without the relogin that onDestroy would otherwise start.
     */
    private void onCloseClick(View view) {
        shouldRelogin = false;
        finish();
    }

    private boolean onCodeEditorAction(TextView view, int actionId, KeyEvent keyEvent) {
        // Returns false for any action other than 6 (EditorInfo.IME_ACTION_DONE), or while the
        // field is disabled, so default IME handling runs.
        if (actionId != 6 || !codeInput.isEnabled()) {
            return false;
        }
        codeInput.callOnClick();
        return true;
    }


    @Override
    public final void finish() {
        // Recorded before super.finish() so the flag is set by the time onDestroy runs.
        finishCalled = true;
        super.finish();
    }

    @Override
    public final void onBackPressed() {
        // On the phone form: a logged-in user gets a toast and stays, a non-required overseas case
        // moves to the account form, and force-bind quits the login page before leaving.
        if (warningLayout.isShown()) {
            if (ReferResolver.isLoggedIn) {
                ToastUtil.toast(this, ResourceHelper.getString(this, StringDecoder.decode(new byte[]{}, new byte[]{-50, 124})));
                return;
            } else if (!isBindRequired() && ReferResolver.isOverseas) {
                showBindForm();
                return;
            } else if (isForceBind()) {
                OneKeyLoginManager.getInstance().quitLoginPage();
            }
        } else if (panelLayout.isShown() && ReferResolver.isRelaunch) {
            ToastUtil.toast(this, ResourceHelper.getString(this, StringDecoder.decode(new byte[]{}, new byte[]{36, -40})));
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        // Stops the countdown so its callbacks no longer touch the views of a destroyed activity.
        if (this.countDownTimer != null) {
            this.countDownTimer.cancel();
        }
        if (this.shouldRelogin) {
            ActivityInfo activityInfo = DeviceUtils.getLauncherActivity(this);
            // launchMode 2 is singleTask: report the failed login to the listener instead
            if (!finishCalled && activityInfo != null && activityInfo.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                CoreData.getInstance().getListener().login(-1, StringDecoder.decode(new byte[]{}, new byte[]{}));
                return;
            }
            // Reached when shouldRelogin is set and the single-task early return above does not
            // apply, for example after an explicit finish().
            LoginManager2.getInstance().loginWithUser();
        }
    }
}
