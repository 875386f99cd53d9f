/*
 * Stores each new checked state of the switch as a boolean in PreferenceStore under a fixed
 * decoded key, using the PopupDialog's context.
 */
package com.galrelia.sdk;

import android.widget.CompoundButton;

import com.welvinix.sdk.XpJni;

/**
 * 开关状态监听器，切换时通过 PreferenceStore 保存状态
 */
public final class SwitchCheckListener implements CompoundButton.OnCheckedChangeListener {
	public final PopupDialog host;
	
	public SwitchCheckListener(PopupDialog host) {
		this.host = host;
	}
	
	@Override
	public final void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		PreferenceStore.putBoolean(host.getContext(), XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), isChecked);
	}
}
