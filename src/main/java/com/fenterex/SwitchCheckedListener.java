/*
 * Saves a switch's checked state as a boolean preference under a decoded key, using the
 * ConfirmDialog5's context.
 */
package com.fenterex;

import android.widget.CompoundButton;

import com.decoder.StringDecoder;

final class SwitchCheckedListener implements CompoundButton.OnCheckedChangeListener {
    final ConfirmDialog5 dialog;

    SwitchCheckedListener(final ConfirmDialog5 dialog) {
        this.dialog = dialog;
    }

    @Override
    public final void onCheckedChanged(final CompoundButton compoundButton, final boolean state) {
        // This runs on every change of the checked state, including changes made from code.
        PreferenceStore.putBoolean(dialog.getContext(), StringDecoder.decode(new byte[]{},new byte[]{}), state);
    }
}
