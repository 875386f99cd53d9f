/*
 * Starts an activity for a result through one tagged fragment kept on the activity: it reuses or
 * adds that fragment, records the callback under a random request code, and launches from the
 * fragment.
 */
package com.galrelia.sdk;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Intent;

import com.welvinix.sdk.XpJni;

public final class ResultFragmentLauncher {

    public static final String FRAGMENT_TAG = XpJni.oOoOo00Oo0Oo(new byte[0], new byte[0]);

    public static void startForResult(Activity activity, Intent intent, ActivityResultCallback callback) {
        ResultFragment fragment = (ResultFragment) activity.getFragmentManager().findFragmentByTag(FRAGMENT_TAG);

        if (fragment == null) {
            fragment = new ResultFragment();
            FragmentManager fragmentManager = activity.getFragmentManager();
            fragmentManager.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
            // Runs the add now so the new fragment is attached before startActivityForResult is
            // called on it.
            fragmentManager.executePendingTransactions();
        }

        // Pick a request code not yet in use, giving up after 10 tries
        int requestCode;
        int times = 0;
        do {
            // Codes range from 0 to 65534.
            requestCode = fragment.random.nextInt(65535);
            if (fragment.callbacks.indexOfKey(requestCode) < 0) {
                break;
            }

            ++times;
        } while (times < 10);

        fragment.callbacks.put(requestCode, callback);

        try {
            fragment.startActivityForResult(intent, requestCode);
        } catch (Exception e) {
            // If launching throws, the callback hears RESULT_CANCELED with null data at once.
            callback.onActivityResult(Activity.RESULT_CANCELED, null);
        }
    }
}
