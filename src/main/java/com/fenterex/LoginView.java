/*
 * Builds and drives an account-and-password login screen. initViewsWithContext finds each child
 * view by a decoded resource name, prefills the fields from saved data and decides which optional
 * entries appear. initViews then wires one shared click listener plus the show-password toggle.
 * Text watchers keep submit enabled only while both fields hold text and show each clear button
 * only while its field is non-empty. Clicks go to the LoginController given to setPresenter, so it
 * must be set before taps arrive, and initViews reads fields that initViewsWithContext assigns, so
 * that must run first.
 */
package com.fenterex;

import android.content.Context;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.KeyEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.utils.webchat_login.WxAuthManager;
import com.decoder.StringDecoder;

import java.util.ArrayList;

public final class LoginView extends ResourceLayout {

    private LoginController presenter;
    private TextView quickLoginButton;
    private TextView registerTabButton;
    private View backButton;
    private CheckBox accountHistoryToggle;
    /**
     * True only while the history toggle may be shown; it is set from the saved-account count and
     * cleared when the picker is cancelled, after which setAccMoreBtnStatus changes nothing.
     */
    private boolean accountHistoryShown;
    private ImageView accountClearButton;
    private ImageView passwordClearButton;
    private EditText accountInput;
    private EditText passwordInput;
    private View help;
    private View forgotPasswordButton;
    private TextView submitButton;
    private CheckBox showPasswordCheck;

    private ImageView backk;
    private View weChat;
    private View line;

    /**
     * The layout is chosen by a decoded resource name handed to ResourceLayout.
     */
    public LoginView(Context context) {
        super(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public final void initViewsWithContext(Context context) {
        forgotPasswordButton = findViewById(ResourceHelper.getResId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        line=findViewById(ResourceHelper.getResId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        backk = findViewById(ResourceHelper.getResId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        // A non-empty GameData property names a drawable that replaces the image on backk; an
        // empty one keeps the layout's image.
        String giface = GameData.get(context).getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
        if (!TextUtils.isEmpty(giface)) {
            backk.setImageResource(ResourceHelper.getDrawableResId(context, giface));
        }
        accountHistoryToggle =
                findViewById(ResourceHelper.getResId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        accountClearButton =
                findViewById(ResourceHelper.getResId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        passwordClearButton =
                findViewById(ResourceHelper.getResId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        quickLoginButton =
                findViewById(ResourceHelper.getResId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        // Quick-login, register and WeChat get a DrawableUtil background, while submit uses
        // PhoneLoginView's button drawable.
        quickLoginButton.setBackground(DrawableUtil.createDrawable());
        registerTabButton =
                findViewById(ResourceHelper.getResId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        registerTabButton.setBackground(DrawableUtil.createDrawable());
        accountInput =
                findViewById(ResourceHelper.getResId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        passwordInput =
                findViewById(ResourceHelper.getResId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        submitButton =
                findViewById(ResourceHelper.getResId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        submitButton.setBackground(PhoneLoginView.createButtonDrawable(getContext()));
        showPasswordCheck =
                findViewById(ResourceHelper.getResId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        backButton = findViewById(ResourceHelper.getResId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        // Puts the cursor after whatever text the layout already holds.
        accountInput.setSelection(accountInput.getText().length());
        accountInput.setInputType(InputType.TYPE_CLASS_NUMBER);
        // Watchers are attached before the fields are prefilled below, so those setText calls also
        // update submit and the clear buttons.
        accountInput.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public final void afterTextChanged(Editable s) {
                // Needs both fields non-empty; account 12345 with an empty password keeps submit
                // disabled.
                submitButton.setEnabled(
                        s.length() > 0 && passwordInput.getText().length() > 0);
                // GONE rather than INVISIBLE, so a hidden clear button takes no space.
                accountClearButton.setVisibility(s.length() == 0 ? GONE : VISIBLE);
            }
        });
        passwordInput.setSelection(passwordInput.getText().length());
        passwordInput.addTextChangedListener(new TextWatcher() {
            @Override
            public final void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public final void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public final void afterTextChanged(Editable s) {
                // Mirrors the account watcher, so whichever field changed last, the submit state
                // reflects both.
                submitButton.setEnabled(
                        s.length() > 0 && accountInput.getText().length() > 0);
                passwordClearButton.setVisibility(s.length() == 0 ? GONE : VISIBLE);
            }
        });
        passwordInput.setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public final boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // The keyboard Done action acts as a submit tap only while submit is enabled;
                // returning false otherwise leaves the default editor handling in place.
                if (actionId == EditorInfo.IME_ACTION_DONE && submitButton.isEnabled()) {
                    submitButton.performClick();
                    return true;
                }
                return false;
            }
        });
        // Prefill order: when both stored prefs values are non-empty they fill account and
        // password; otherwise the last saved account is used; with neither, the fields keep the
        // layout's text.
        String zippedPayload = PrefsStore.getZippedPayload(context);
        String payloadJson = PrefsStore.getPayloadJson(context);
        ArrayList<UserInfo2> userInfoList = AccountStore.loadAccounts(context);
        if (!zippedPayload.equals("") && !"".equals(payloadJson)) {
            this.accountInput.setText(zippedPayload);
            this.passwordInput.setText(payloadJson);
        } else if (userInfoList.size() > 0) {
            // The last list element fills both fields, for example index 2 when three accounts are
            // saved.
            this.accountInput.setText(userInfoList.get(userInfoList.size() - 1).getAccount());
            this.passwordInput.setText(userInfoList.get(userInfoList.size() - 1).getPassword());
        }
        // The history toggle and its flag are on only with two or more saved accounts; zero or one
        // hides the toggle with GONE.
        if (userInfoList.size() < 2) {
            this.accountHistoryToggle.setVisibility(GONE);
            this.accountHistoryShown = false;
        } else {
            this.accountHistoryToggle.setVisibility(VISIBLE);
            this.accountHistoryShown = true;
        }
        weChat =
                findViewById(ResourceHelper.getResId(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
        // WeChat shows when cacheMode is 1, or when retryLimit is 1 and WxAuthManager reports
        // support; in every other case its visibility stays as the layout sets it.
        if (SdkConfig2.cacheMode == 1) {
            weChat.setVisibility(VISIBLE);
            weChat.setBackground(DrawableUtil.createDrawable());
        } else if (SdkConfig2.retryLimit == 1) {
            if (WxAuthManager.getInstance().isSupported(getContext())) {
                weChat.setVisibility(VISIBLE);
                weChat.setBackground(DrawableUtil.createDrawable());
            }
        }
        help =
                findViewById(ResourceHelper.getResId(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
        // With debugLevel 1 help appears and backk turns INVISIBLE, keeping its space but no
        // longer taking taps.
        if (SdkConfig2.debugLevel == 1) {
            help.setVisibility(VISIBLE);
            backk.setVisibility(INVISIBLE);
        }
    }

    /**
     * Applies the visibility only while the toggle exists and accountHistoryShown is true, so it
     * does nothing once the picker was cancelled.
     */
    private void setAccMoreBtnStatus(int state) {
        if (this.accountHistoryToggle != null && this.accountHistoryShown) {
            this.accountHistoryToggle.setVisibility(state);
        }
    }

    public void setPresenter(LoginController loginPresenter) {
        this.presenter = loginPresenter;
    }

    @Override
    public final void initViews() {
        View.OnClickListener clickListener = new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                // Taps are ignored while an animation set on this view has not ended.
                Animation animation = getAnimation();
                if (animation != null && !animation.hasEnded()) {
                    return;
                }
                if (v == LoginView.this.quickLoginButton) {
                    // getClass here is the anonymous listener's class, so every throttled button
                    // passes the same key and the same 1000L value to ClickThrottle.
                    if (!ClickThrottle.allow(getClass().getName(), 1000L)) {
                        return;
                    }
                    LoginView.this.presenter.openService();
                } else if (v == LoginView.this.registerTabButton) {
                    if (!ClickThrottle.allow(getClass().getName(), 1000L)) {
                        return;
                    }
                    LoginView.this.presenter.close();
                } else if (v == LoginView.this.backk) {
                    LoginView.this.presenter.showLoading();
                } else if (v == LoginView.this.accountHistoryToggle) {
                    // Opens the account picker with the line view and the toggle; cancelling hides
                    // the toggle and clears its flag, and a pick fills both fields.
                    LoginView.this.presenter.showAgreementPicker(LoginView.this.line, LoginView.this.accountHistoryToggle, new AccountPicker.Callback2() {
                        @Override
                        public final void onCancel() {
                            // Visibility is applied before the flag is cleared because
                            // setAccMoreBtnStatus ignores calls once the flag is false.
                            LoginView.this.setAccMoreBtnStatus(View.INVISIBLE);
                            LoginView.this.accountHistoryShown = false;
                        }

                        @Override
                        public final void onSelect(String username, String password, long timestamp) {
                            // These setText calls fire the watchers, so submit and the clear
                            // buttons follow the picked account, and each cursor is moved to the
                            // end.
                            LoginView.this.accountInput.setText(username);
                            LoginView.this.accountInput.setSelection(username.length());
                            LoginView.this.passwordInput.setText(password);
                            LoginView.this.passwordInput.setSelection(password.length());
                        }
                    });
                } else if (v == LoginView.this.accountClearButton) {
                    LoginView.this.accountInput.setText("");
                } else if (v == LoginView.this.passwordClearButton) {
                    LoginView.this.passwordInput.setText("");
                } else if (v == LoginView.this.forgotPasswordButton) {
                    // The forgot-password view and help both call openRegister.
                    LoginView.this.presenter.openRegister();
                } else if (v == LoginView.this.backButton) {
                    LoginView.this.presenter.back();
                } else if (v == LoginView.this.submitButton) {
                    if (!ClickThrottle.allow(getClass().getName(), 1000L)) {
                        return;
                    }
                    LoginView.this.presenter.login(LoginView.this.accountInput.getText().toString(), LoginView.this.passwordInput.getText().toString());

                } else if (v == LoginView.this.help) {
                    if (!ClickThrottle.allow(getClass().getName(), 1000L)) {
                        return;
                    }
                    LoginView.this.presenter.openRegister();
                } else if (v == LoginView.this.weChat) {
                    if (!ClickThrottle.allow(getClass().getName(), 1000L)) {
                        return;
                    }
                    LoginView.this.presenter.showWechatLogin();
                }
            }
        };
        // Each clickable view gets the same listener, which tells them apart by identity; help and
        // weChat are wired below even when hidden.
        quickLoginButton.setOnClickListener(clickListener);
        registerTabButton.setOnClickListener(clickListener);
        backk.setOnClickListener(clickListener);
        accountHistoryToggle.setOnClickListener(clickListener);
        accountClearButton.setOnClickListener(clickListener);
        passwordClearButton.setOnClickListener(clickListener);
        forgotPasswordButton.setOnClickListener(clickListener);
        submitButton.setOnClickListener(clickListener);
        backButton.setOnClickListener(clickListener);
        showPasswordCheck.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                // Checked shows the password as plain text; unchecked masks it again.
                LoginView.this.passwordInput.setTransformationMethod(
                        isChecked ? HideReturnsTransformationMethod.getInstance() : PasswordTransformationMethod.getInstance());
            }
        });
        help.setOnClickListener(clickListener);
        weChat.setOnClickListener(clickListener);
    }

    /**
     * INVISIBLE rather than GONE keeps the back button's space so the layout does not shift; calls
     * before the view is found are ignored.
     */
    public final void setBackButtonVisible(boolean buf) {
        if (this.backButton != null) {
            this.backButton.setVisibility(buf ? VISIBLE : INVISIBLE);
        }
    }
}
