/*
 * Saves a compound button's checked state: each toggle writes the new boolean to PreferenceStore
 * under a decoded key, using the context of the ConfirmDialog5 this listener was built with.
 */
package com.fenterex;

import android.widget.CompoundButton;

import com.decoder.StringDecoder;

final class CheckedChangeListener implements CompoundButton.OnCheckedChangeListener {

    final ConfirmDialog5 outer;

    CheckedChangeListener(ConfirmDialog5 outer) {
        this.outer = outer;
    }

    @Override
    public final void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        PreferenceStore.putBoolean(outer.getContext(),
                StringDecoder.decode(new byte[]{}, new byte[]{}), isChecked);
    }
}
