/*
 * Retained fragment that runs one runtime-permission request at a time. It stores each caller's
 * callback under a random request code and reports either onGranted or onDenied with the refused
 * names. Below API 23 it reports granted at once, since permissions are then granted at install.
 */
package com.fenterex;

import android.app.Fragment;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.util.SparseArray;

import androidx.annotation.NonNull;

import com.stringcodec.StringDecoder;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Random;

public final class PermissionFragment extends Fragment {
    private final SparseArray<PermissionHelper.PermissionCallback> callbacks = new SparseArray<>();
    private final Random random = new Random();
    private boolean requesting;
    private String[] asked;

    public final void askPermissions(String[] permissions, PermissionHelper.PermissionCallback callback) {
        int id;
        // A second call while one is pending is answered at once with an empty denied array and a
        // log warning.
        if (this.requesting) {
            callback.onDenied(new String[0]);
            Log.w(PermissionFragment.class.getSimpleName(), StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        this.requesting = true;
        int i = 0;
        // Pick a free request code, giving up after 10 tries
        while (true) {
            id = this.random.nextInt(65535);
            i++;
            // After ten tries the last code is used even if it is taken, and put then replaces the
            // callback stored under it.
            if (this.callbacks.indexOfKey(id) < 0 || i >= 10) {
                break;
            }
        }
        this.callbacks.put(id, callback);
        this.asked = permissions;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            requestPermissions(permissions, id);
            return;
        }
        this.requesting = false;
        callback.onGranted();
    }

    @Override // android.app.Fragment
    public final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the instance, and with it the callbacks map, across configuration changes, so a
        // result that arrives after a rotation still finds its callback.
        setRetainInstance(true);
    }

    @Override // android.app.Fragment
    public final void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // The flag is cleared before the lookup, so even a result with an unknown code unblocks
        // the next request.
        this.requesting = false;
        PermissionHelper.PermissionCallback callback = this.callbacks.get(requestCode);
        this.callbacks.remove(requestCode);
        if (callback == null) {
            return;
        }
        ArrayList<String> denied = new ArrayList<>();
        for (int i = 0; i < grantResults.length; i++) {
            if (grantResults[i] != PackageManager.PERMISSION_GRANTED) {
                denied.add(permissions[i]);
            }
        }
        if (grantResults.length == 0) {
            // an interrupted request comes back with empty arrays, as a cancellation: nothing was granted
            Collections.addAll(denied, this.asked);
        }
        if (denied.size() == 0) {
            callback.onGranted();
        } else {
            callback.onDenied((String[]) denied.toArray(new String[0]));
        }
    }
}
