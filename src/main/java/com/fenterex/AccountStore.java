package com.fenterex;

import android.content.Context;

import java.util.ArrayList;

/**
 * The device cache of PrefsStore plus the saved accounts of AccountRepository.
 */
public final class AccountStore extends PrefsStore {

    @SuppressWarnings("unchecked")
    public static ArrayList<UserInfo2> loadAccounts(Context context) {
        return AccountRepository.loadAccounts(context);
    }

    public static void saveAccount(Context context, UserInfo2 user) {
        AccountRepository.saveAccount(context, user);
    }
}
