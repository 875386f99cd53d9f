/*
 * A login panel that shows one saved account, lets the user pick another, and passes the user's
 * actions to a LoginPresenter. initViewsWithContext finds the child views by resource names
 * resolved at runtime and sets an optional avatar from game data. It then preloads credentials
 * from the stored last-used pair, or from the last entry of the stored account list. initViews
 * attaches one shared click listener to five of those views, so the views must be found first. The
 * account and password fields are shared state that the login click reads.
 */
package com.fenterex;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.animation.Animation;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterex.lib.model.init.GameData;
import com.strings.StringDecoder;

import java.util.ArrayList;

public final class AccountView extends ResourceLayout {

	/**
	 * Credentials sent with presenter.login. They are set at init, by the picker callback or by
	 * setAccount, and stay null when nothing is stored.
	 */
	private String account;
	private String password;
	
	private View container;
	private View anchorView;
	private ImageView avatarView;
	private CheckBox accountSwitch;
	private TextView accountText;
	private TextView loginTimeText;
	private TextView loginButton;
	private TextView logoutButton;

	/**
	 * Must be set before any click, because the listener calls it without a null check.
	 */
	private LoginPresenter presenter;
	
	public AccountView(Context context) {
		super(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
	}
	
	public void setPresenter(LoginPresenter presenter) {
		this.presenter = presenter;
	}

	@Override
	public final void initViews() {
		// One listener serves all five views and picks the action by comparing the clicked view's
		// identity.
		View.OnClickListener listener = v -> {
			final Animation anim = getAnimation();
			// Ignore clicks while the view is still animating
			if (anim != null && !anim.hasEnded()) {
				return;
			}
			if (v == avatarView) {
				presenter.showLoading();
			} 
			else if (v == accountSwitch) {
				// The picker's cancel hides the switch, while a selection replaces the shown
				// account, the stored credentials and the "time ago" text.
				presenter.showAgreement(anchorView, accountSwitch, new AccountPicker.Callback2() {
					@Override
					public void onCancel() {
						accountSwitch.setVisibility(View.INVISIBLE);
					}

					@Override
					public void onSelect(String account, String password, long lastLoginTime) {
						accountText.setText(account);
						AccountView.this.account = account;
						AccountView.this.password = password;
						loginTimeText.setText(DeviceUtils.formatTimeAgo(context, lastLoginTime));
					}
				});
			} 
			else if (v == loginButton) {
				presenter.login(account, password);
			} 
			else if (v == logoutButton) {
				presenter.switchPage();
			} 
			else if (v == container) {
				// A click on the container closes the panel.
				presenter.close();
			}
		};
		avatarView.setOnClickListener(listener);
		accountSwitch.setOnClickListener(listener);
		loginButton.setOnClickListener(listener);
		logoutButton.setOnClickListener(listener);
		container.setOnClickListener(listener);
	}

	@Override
	public final void initViewsWithContext(Context context) {
		anchorView = findViewById(ResourceHelper.getResourceId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
		avatarView = (ImageView) findViewById(ResourceHelper.getResourceId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
		String avatarName = GameData.get(context).getProperty(StringDecoder.decode(new byte[]{}, new byte[]{}));
		if (!TextUtils.isEmpty(avatarName)) {
			avatarView.setImageResource(ResourceHelper.getDrawableId(context, avatarName));
		}
		accountSwitch = (CheckBox) findViewById(ResourceHelper.getResourceId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
		accountText = (TextView) findViewById(ResourceHelper.getResourceId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
		loginTimeText = (TextView) findViewById(ResourceHelper.getResourceId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
		logoutButton = (TextView) findViewById(ResourceHelper.getResourceId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
		loginButton = (TextView) findViewById(ResourceHelper.getResourceId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
		container = findViewById(ResourceHelper.getResourceId(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
		// The last-used account and password come from PrefsStore; they are compared with ""
		// below, so they must not be null.
		final String prevAccount = PrefsStore.getZippedPayload(this.context);
		final String prevPassword = PrefsStore.getPayloadJson(this.context);
		final ArrayList<UserInfo2> accountList = AccountStore.loadAccounts(this.context);
		// With 0 or 1 stored accounts there is nothing to switch to, so the switch is hidden.
		if (accountList.size() < 2) {
			accountSwitch.setVisibility(View.INVISIBLE);
		}
		// Prefer the last used credentials, otherwise fall back to the most recent stored account
		if (!prevAccount.equals("") && !"".equals(prevPassword)) {
			accountText.setText(prevAccount);
			this.account = prevAccount;
			this.password = prevPassword;
			// The login time is read from a long preference whose key is a decoded prefix joined
			// with the account name.
			this.loginTimeText.setText(DeviceUtils.formatTimeAgo(this.context,
					PreferenceStore.getLong2(this.context, StringDecoder.decode(new byte[]{}, new byte[]{}) + prevAccount)));
		} else if (accountList.size() > 0) {
			// The last index is used; with 3 stored accounts this reads index 2.
			final UserInfo2 r = accountList.get(accountList.size() - 1);
			this.account = r.getAccount();
			accountText.setText(account);
			this.password = r.getPassword();
			this.loginTimeText.setText(DeviceUtils.formatTimeAgo(this.context, r.getLoginTime()));
		}
	}

	/**
	 * Updates the shown name and the credentials, but leaves the login time text unchanged.
	 */
	public final void setAccount(String account, String password) {
		accountText.setText(account);
		this.account = account;
		this.password = password;
	}

	public final void setContainerVisible(boolean visible) {
		// Null-checked so it can be called before initViewsWithContext has found the container.
		if (container != null) {
			container.setVisibility(visible ? View.VISIBLE : View.INVISIBLE);
		}
	}
}
