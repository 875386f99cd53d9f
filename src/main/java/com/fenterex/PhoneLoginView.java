/*
 * Builds and drives a phone-number login screen. initViewsWithContext looks up the child views,
 * wires text watchers that enable the send-code and submit buttons, and prepares a resend
 * countdown; initViews then attaches one shared click listener that routes each view to a
 * LoginPresenter2 call. Actions that need consent run only when the agreement checkbox is ticked;
 * otherwise the click is kept as pendingAction and a PrivacyDialog is shown, and confirming it
 * ticks the box and replays that click. initViewsWithContext must run before initViews, and
 * setPresenter before any click or link tap, because those paths use the fields they set.
 */
package com.fenterex;

import android.content.Context;
import android.content.res.ColorStateList;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.graphics.drawable.StateListDrawable;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.InputType;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.util.TypedValue;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.fenterex.lib.http.Callback;
import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.utils.webchat_login.WxAuthManager;
import com.decoder.StringDecoder;

import org.json.JSONObject;

public final class PhoneLoginView extends ResourceLayout {
    private LoginPresenter2 presenter;
    private ImageView logoImage;
    private View wechatButton;
    private View qqButton;
    private EditText phoneInput;
    private EditText codeInput;
    private TextView sendCodeButton;
    private TextView submitButton;
    private View backButton;
    private View clearButton;
    private CheckBox agreeCheckBox;
    private View progressView;
    private View bannerView;
    private View helpButton;
    /**
     * Holds the click made without consent; it is run once and cleared when the privacy dialog is
     * confirmed.
     */
    private Runnable pendingAction;
    /**
     * Set to false on each countdown tick and back to true on finish, so that typing in the phone
     * field cannot re-enable the send-code button while the countdown is running.
     */
    private boolean canResend = true;
    private CountDownTimer codeCountDownTimer;
    private PrivacyDialog agreePolicyDialog;


    @Override
    public final void initViewsWithContext(Context context) {
        // The agreement text is set up before presenter exists, which is fine because its spans
        // only call presenter when tapped.
        setProtocolTips(findViewById(ResourceHelper.getId(context, StringDecoder.decode(
                new byte[] {},
                new byte[] {}
        ))));

        // The watchers added below read sendCodeButton, clearButton and submitButton, which are
        // assigned later in this method; they only fire on edits made after setup.
        phoneInput = findViewById(ResourceHelper.getId(context, StringDecoder.decode(
                new byte[] {},
                new byte[] {}
        )));
        // 手机号输入监听
        phoneInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // An empty phone number disables both actions and hides the clear button, for
                // example after clearButton empties the field.
                if (s.length() == 0) {
                    sendCodeButton.setEnabled(false);
                    clearButton.setVisibility(INVISIBLE);
                    submitButton.setEnabled(false);
                } else {
                    clearButton.setVisibility(VISIBLE);
                    if (canResend)
                        sendCodeButton.setEnabled(true);
                    // A code of four or more characters counts as complete; "123" keeps submit
                    // disabled and "1234" enables it.
                    if (codeInput.getText().length() > 3)
                        submitButton.setEnabled(true);
                }
            }
        });
        phoneInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Lets the keyboard's send key trigger the same click path, including the consent
                // check, only when the button is currently enabled.
                if (actionId == EditorInfo.IME_ACTION_SEND && sendCodeButton.isEnabled()) {
                    sendCodeButton.performClick();
                    return true;
                }
                return false;
            }
        });
        codeInput = findViewById(ResourceHelper.getId(context, StringDecoder.decode(
                new byte[] {},
                new byte[] {}
        )));
        codeInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard's done key submits through the normal click path, so throttling and
                // the consent check still apply.
                if (actionId == EditorInfo.IME_ACTION_DONE && submitButton.isEnabled()) {
                    submitButton.performClick();
                    return true;
                }
                return false;
            }
        });
        codeInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        codeInput.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {}
            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {}
            @Override
            public void afterTextChanged(Editable s) {
                // Mirrors the phone watcher: submit needs a code of more than three characters and
                // a non-empty phone number, whichever field changed last.
                submitButton.setEnabled(s.length() > 3 && phoneInput.getText().length() > 0);
            }
        });

        sendCodeButton = findViewById(ResourceHelper.getId(context, StringDecoder.decode(
                new byte[] {},
                new byte[] {}
        )));
        sendCodeButton.setTextColor(new ColorStateList(new int[][] {new int[] { android.R.attr.state_enabled },new int[] { -android.R.attr.state_enabled }} , new int[] {}));

        submitButton = findViewById(ResourceHelper.getId(context, StringDecoder.decode(
                new byte[] {},
                new byte[] {}
        )));
        // The background shows a faded colour when disabled, so enabling submit changes its look
        // without further code.
        submitButton.setBackground(createButtonDrawable(getContext()));

        clearButton = findViewById(ResourceHelper.getId(context, StringDecoder.decode(
                new byte[] {},
                new byte[] {}
        )));
        logoImage = findViewById(ResourceHelper.getId(context, StringDecoder.decode(
                new byte[] {},
                new byte[] {}
        )));
        // The logo is replaced only when the game data supplies a non-empty drawable name;
        // otherwise the layout's own image stays.
        String logoResName = GameData.get(context).getProperty(StringDecoder.decode(
                new byte[] {},
                new byte[] {}
        ));
        if (!TextUtils.isEmpty(logoResName)) {
            int logoResId = ResourceHelper.getDrawableId(context, logoResName);
            logoImage.setImageResource(logoResId);
        }

        backButton = findViewById(ResourceHelper.getId(context, StringDecoder.decode(
                new byte[] {},
                new byte[] {}
        )));
        wechatButton = findViewById(ResourceHelper.getId(context, StringDecoder.decode(
                new byte[] {},
                new byte[] {}
        )));
        wechatButton.setBackground(DrawableUtil.createBackground());
        qqButton = findViewById(ResourceHelper.getId(context, StringDecoder.decode(
                new byte[] {},
                new byte[] {}
        )));
        qqButton.setBackground(DrawableUtil.createBackground());

        bannerView = findViewById(ResourceHelper.getId(context, StringDecoder.decode(
                new byte[] {},
                new byte[] {}
        )));

        // The banner is shown either when cacheMode is 1, or when retryLimit is 1 and
        // WxAuthManager reports support on this device; in all other cases it keeps the layout's
        // visibility.
        if (SdkConfig2.cacheMode == 1) {
            bannerView.setVisibility(VISIBLE);
            bannerView.setBackground(DrawableUtil.createBackground());
        }else if (SdkConfig2.retryLimit == 1 && WxAuthManager.getInstance().isSupported(getContext())) {
            bannerView.setVisibility(VISIBLE);
            bannerView.setBackground(DrawableUtil.createBackground());
        }

        helpButton = findViewById(ResourceHelper.getId(context, StringDecoder.decode(
                new byte[] {},
                new byte[] {}
        )));
        // When debugLevel is 1 the help button takes the logo's place; the logo stays in the
        // layout but is hidden.
        if (SdkConfig2.debugLevel == 1) {
            helpButton.setVisibility(VISIBLE);
            logoImage.setVisibility(INVISIBLE);
        }

        agreeCheckBox = findViewById(ResourceHelper.getId(context, StringDecoder.decode(
                new byte[] {},
                new byte[] {}
        )));
        // The box starts unticked on every init, so the first action that needs consent opens the
        // privacy dialog.
        agreeCheckBox.setChecked(false);
        progressView = findViewById(ResourceHelper.getId(context, StringDecoder.decode(
                new byte[] {},
                new byte[] {}
        )));

        // The timer is created once and reused by each successful send. The 60500 ms total makes
        // the first tick, which fires right away with about 60500 ms left, show 60500 / 1000 = 60
        // rather than 59.
        if (codeCountDownTimer == null) {
            codeCountDownTimer = new CountDownTimer(60500, 1000) {
                @Override
                public void onTick(long millisUntilFinished) {
                    canResend = false;
                    sendCodeButton.setText((millisUntilFinished / 1000) + StringDecoder.decode(
                            new byte[] {},
                            new byte[] {}
                    ));
                }

                @Override
                public void onFinish() {
                    canResend = true;
                    // The button is re-enabled when the countdown ends, without checking whether
                    // the phone field is still empty.
                    sendCodeButton.setEnabled(true);
                    sendCodeButton.setText(ResourceHelper.getString(getContext(), StringDecoder.decode(
                            new byte[] {},
                            new byte[] {}
                    )));
                }
            };
        }
    }

    /**
     * Makes two substrings of the agreement text tappable: the first opens agreement 0 through
     * presenter, the second opens agreement 1. Each span reaches one character past the substring
     * on either side; for a substring at index 10 with length 4, the span covers [9, 15).
     */
    private void setProtocolTips(TextView tipsView) {
        String wholeStr = tipsView.getResources().getString(ResourceHelper.getStringId(tipsView.getContext(), StringDecoder.decode(
            new byte[] {},
            new byte[] {}
        )));
        SpannableString spannableString = new SpannableString(wholeStr);

        String yhxyStr = tipsView.getResources().getString(ResourceHelper.getStringId(tipsView.getContext(), StringDecoder.decode(
                new byte[] {},
                new byte[] {}
        )));
        int start1 = wholeStr.indexOf(yhxyStr);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                presenter.showAgreementDialog(0);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ResourceHelper.getColor(getContext(), StringDecoder.decode(
                        new byte[] {},
                        new byte[] {}
                )));
                // Clears any background so that only the text colour marks the link.
                ds.bgColor = Color.TRANSPARENT;
            }
        }, start1 - 1, start1+yhxyStr.length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        String yszcStr = tipsView.getResources().getString(ResourceHelper.getStringId(tipsView.getContext(), StringDecoder.decode(
                new byte[] {},
                new byte[] {}
        )));
        int start2 = wholeStr.indexOf(yszcStr);
        spannableString.setSpan(new ClickableSpan() {
            @Override
            public void onClick(@NonNull View view) {
                presenter.showAgreementDialog(1);
            }

            @Override
            public void updateDrawState(@NonNull TextPaint ds) {
                ds.setColor(ResourceHelper.getColor(getContext(), StringDecoder.decode(
                        new byte[] {},
                        new byte[] {}
                )));
                ds.bgColor = Color.TRANSPARENT;
            }
        }, start2-1, start2+yszcStr.length()+1, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);

        tipsView.setText(spannableString);
        // ClickableSpan taps only reach onClick when the view uses a link movement method; the
        // transparent highlight then hides the tap flash.
        tipsView.setMovementMethod(LinkMovementMethod.getInstance());
        tipsView.setHighlightColor(Color.TRANSPARENT);
    }

    /**
     * Builds the submit background from three rounded shapes with a 3 dp radius, converted to
     * pixels; at density 2.0 that is 6 px. StateListDrawable uses the first state that matches, so
     * the disabled entry is listed first and wins even while the button is pressed, and the last
     * entry catches every state that is not pressed.
     */
    public static StateListDrawable createButtonDrawable(final Context context) {
        int radius = (int)TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 3, context.getResources().getDisplayMetrics());
        int normalColor = ResourceHelper.getColor(context, StringDecoder.decode(
                new byte[] {},
                new byte[] {}
        ));
        GradientDrawable normal = new GradientDrawable();
        normal.setCornerRadius(radius);
        normal.setColor(normalColor);

        int normalColor2 = ResourceHelper.getColor(context, StringDecoder.decode(
                new byte[] {},
                new byte[] {}
        ));
        GradientDrawable drawable2 = new GradientDrawable();
        drawable2.setCornerRadius(radius);
        drawable2.setColor(normalColor2);

        int pressedColor = ResourceHelper.getColor(context, StringDecoder.decode(
                new byte[] {},
                new byte[] {}
        ));
        GradientDrawable pressed = new GradientDrawable();
        pressed.setCornerRadius(radius);
        pressed.setColor(pressedColor);
        drawable2.setAlpha(119); // 不透明度约为47%

        StateListDrawable stateListDrawable = new StateListDrawable();
        stateListDrawable.addState(new int[] { -android.R.attr.state_enabled }, drawable2); // 禁用状态
        stateListDrawable.addState(new int[] { android.R.attr.state_pressed }, pressed); // 按下状态
        stateListDrawable.addState(new int[] { -android.R.attr.state_pressed }, normal); // 正常状态
        return stateListDrawable;
    }

    /**
     * The layout is chosen by the name handed to ResourceLayout; the child views are looked up
     * later in initViewsWithContext.
     */
    public PhoneLoginView(Context context) {
        super(context, StringDecoder.decode(
                new byte[] {},
                new byte[] {}
        ));
    }

    /**
     * The dialog is created on first use and reused after that, so its listener always acts on
     * this view's current checkbox and pendingAction.
     */
    public PrivacyDialog getAgreePolicyTipsDialog() {
        if (agreePolicyDialog == null) {
            agreePolicyDialog = new PrivacyDialog(getContext(), new PrivacyDialog.PrivacyListener() {

                @Override
                public void onConfirm() {
                    // Ticking the box before replaying is required: the replayed click checks the
                    // box again and would otherwise reopen the dialog.
                    if (agreeCheckBox != null){
                        agreeCheckBox.setChecked(true);
                    }
                    if (pendingAction != null) {
                        // pendingAction is cleared after it runs, so a second confirm does not
                        // repeat the action.
                        pendingAction.run();
                        pendingAction = null;
                    }
                }

                @Override
                public void onProgress(int i) {
                    presenter.showAgreementDialog(i);
                }
            });
        }
        return this.agreePolicyDialog;
    }

    @Override
    public final void initViews() {
        OnClickListener onClickListener = new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clicks are ignored while an animation set on this view is still running.
                Animation animation = getAnimation();
                if (animation != null && !animation.hasEnded()) {
                    return;
                }
                if (!agreeCheckBox.isChecked()) {
                    // The click is recorded before routing, so any gated branch that falls through
                    // to the dialog can be replayed after consent.
                    pendingAction = new ViewClickRunnable(v);
                }
                // Logo, back, clear and progress act without consent and return at once, so they
                // never open the dialog.
                if (v == logoImage || v == backButton) {
                    presenter.showProgress();
                    return;
                } else if (v == wechatButton) {
                    if (agreeCheckBox.isChecked()){
                        presenter.openTerms();
                        return;
                    }
                } else if (v == qqButton) {
                    if (agreeCheckBox.isChecked()){
                        // Every throttled branch passes the same key, the listener's class name,
                        // with a 1000 ms window, so they do not use separate per-button keys.
                        if (!ClickThrottle.tryAcquire(this.getClass().getName(), 1000))
                            return;
                        presenter.launchLogin();
                        return;
                    }
                } else if (v == sendCodeButton) {
                    if (agreeCheckBox.isChecked()) {
                        if (!ClickThrottle.tryAcquire(this.getClass().getName(), 1000))
                            return;
                        // Disabled at once so that repeated taps send no further requests; only
                        // the callback re-enables it, on failure.
                        sendCodeButton.setEnabled(false);
                        presenter.requestLogin(phoneInput.getText().toString(), new Callback() {
                            @Override
                            public void callback(String json) {
                                try {
                                    JSONObject jsonObject = new JSONObject(json);
                                    // A missing status defaults to -1 and so counts as failure;
                                    // any non-zero status throws with the server's message, which
                                    // the catch below shows as a toast.
                                    int code = jsonObject.optInt(StringDecoder.decode(
                                            new byte[] {},
                                            new byte[] {}
                                    ), -1);
                                    if (code != 0) {
                                        throw new RuntimeException(jsonObject.getString(StringDecoder.decode(
                                                new byte[] {},
                                                new byte[] {}
                                        )));
                                    }
                                    // The countdown starts only on status 0; its first tick sets
                                    // canResend to false and shows the seconds left.
                                    codeCountDownTimer.start();
                                } catch (Exception e) {
                                    // A parse error, a missing message field or a non-zero status
                                    // all land here, which re-enables sending right away with no
                                    // countdown.
                                    sendCodeButton.setEnabled(true);
                                    ToastUtil.mctoast(getContext(), e.getMessage(), 0L);
                                }
                            }
                        });
                        return;
                    }
                } else if (v == submitButton) {
                    if (agreeCheckBox.isChecked()) {
                        if (!ClickThrottle.tryAcquire(this.getClass().getName(), 1000))
                            return;
                        presenter.loginWithCredentials(phoneInput.getText().toString(), codeInput.getText().toString());
                        return;
                    }
                } else if (v == clearButton) {
                    // Emptying the field fires the phone watcher, which disables both actions and
                    // hides this button.
                    phoneInput.setText("");
                    return;
                } else if (v == progressView) {
                    presenter.goBack();
                    return;
                } else if (v == helpButton) {
                    if (agreeCheckBox.isChecked()) {
                        if (!ClickThrottle.tryAcquire(this.getClass().getName(), 1000))
                            return;
                        presenter.openRegister();
                        return;
                    }
                } else if (v == bannerView) {
                    if (agreeCheckBox.isChecked()) {
                        if (!ClickThrottle.tryAcquire(this.getClass().getName(), 1000))
                            return;
                        presenter.loginWeChat();
                        return;
                    }
                } else {
                    // Views not listed here return without showing the dialog.
                    return;
                }
                // Reached only when a consent-gated button is tapped while the box is unticked;
                // pendingAction already holds that click.
                getAgreePolicyTipsDialog().show();
            }
        };
        logoImage.setOnClickListener(onClickListener);
        backButton.setOnClickListener(onClickListener);
        wechatButton.setOnClickListener(onClickListener);
        qqButton.setOnClickListener(onClickListener);
        submitButton.setOnClickListener(onClickListener);
        progressView.setOnClickListener(onClickListener);
        sendCodeButton.setOnClickListener(onClickListener);
        clearButton.setOnClickListener(onClickListener);
        helpButton.setOnClickListener(onClickListener);
        bannerView.setOnClickListener(onClickListener);
    }

    public void setPresenter(LoginPresenter2 presenter) {
        this.presenter = presenter;
    }

    public void setPresenter(Object presenter) {
        // Casts to LoginPresenter2, so passing any other type throws ClassCastException.
        this.setPresenter((LoginPresenter2) presenter);
    }

    public final void cancelCountDown() {
        // CountDownTimer.cancel does not call onFinish, so the button text and canResend stay as
        // the last tick left them.
        if (codeCountDownTimer != null)
            codeCountDownTimer.cancel();
    }

    public final void setProgressVisible(boolean i) {
        // Checks for null because the presenter may call this before initViewsWithContext has
        // looked up the view.
        if (progressView != null)
            progressView.setVisibility(i ? View.VISIBLE : View.INVISIBLE);
    }
}
