package com.fenterex;

import android.os.Bundle;

// What the saved-account list reports: an account picked (as extras or as its fields), or the list changed.
interface AccountCallback {
    void onAccountSelected(Bundle extras);

    void onAccountSelected(String account, String password, long loginTime);

    void onAccountsChanged();
}
