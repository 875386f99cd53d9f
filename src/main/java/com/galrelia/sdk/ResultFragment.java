/*
 * Retained Fragment that routes activity results to callbacks stored in a SparseArray keyed by
 * request code. A callback is removed before it is invoked, so it fires at most once. Unknown
 * codes are ignored.
 */
package com.galrelia.sdk;

import android.app.Fragment;
import android.content.Intent;
import android.os.Bundle;
import android.util.SparseArray;

import java.util.Random;

public class ResultFragment extends Fragment
{
    public final SparseArray callbacks = new SparseArray();
    public final Random random = new Random();
    
    @Override
    public final void onActivityResult(final int n, final int n2, final Intent intent) {
        super.onActivityResult(n, n2, intent);
        final ActivityResultCallback activityResultCallback = (ActivityResultCallback)this.callbacks.get(n);
        // Removed whether or not a callback was found.
        this.callbacks.remove(n);
        if (activityResultCallback == null) {
            return;
        }
        activityResultCallback.onActivityResult(n2, intent);
    }
    
    @Override
    public final void onCreate(final Bundle bundle) {
        super.onCreate(bundle);
        // Retaining the instance keeps the callback map through configuration changes.
        this.setRetainInstance(true);
    }
}
