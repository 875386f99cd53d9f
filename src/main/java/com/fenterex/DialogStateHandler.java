/*
 * Relays account events from AccountCallback to an AccountPicker.Callback2 and drives the owner
 * picker's dialog. A change of accounts cancels and dismisses the dialog, and a selection passed
 * as fields also updates it. A selection packed in a Bundle is unpacked and forwarded without
 * touching the dialog.
 */
package com.fenterex;

import android.os.Bundle;

import com.decoder.StringDecoder;

final class DialogStateHandler implements AccountCallback {
    final AccountPicker owner;
    final AccountPicker.Callback2 callback;


    @Override
    public final void onAccountsChanged() {
        callback.onCancel();
        owner.dialog.dismiss();
    }

    @Override
    public final void onAccountSelected(Bundle extras) {
        // Two values are read and discarded; only the next three reach the callback.
        extras.getString( StringDecoder.decode(new byte[]{},new byte[]{ }) );
        extras.getString( StringDecoder.decode(new byte[]{},new byte[]{ }) );
        String token = extras.getString(StringDecoder.decode(new byte[]{},new byte[]{ }));
        String user = extras.getString(StringDecoder.decode(new byte[]{},new byte[]{ }));
        // Defaults to 0 when the key is missing.
        long accountId = extras.getLong(StringDecoder.decode(new byte[]{},new byte[]{ }), 0L);
        callback.onSelect(token, user, accountId);
    }

    @Override
    public final void onAccountSelected(String token, String identifier, long id) {
        callback.onSelect(token, identifier, id);
        owner.dialog.update();
    }

    DialogStateHandler(AccountPicker owner, AccountPicker.Callback2 callback) {
        this.owner = owner;
        this.callback = callback;
    }
}
