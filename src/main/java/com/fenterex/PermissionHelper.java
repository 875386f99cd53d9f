/*
 * Requests Android runtime permissions through a headless PermissionFragment, which is looked up
 * by tag on the activity's fragment manager or added there. requestPermissions passes the full
 * list, while requestPermissionsIfNeeded first filters it to the permissions currently denied.
 * Below API 23, the callback's onGranted runs at once and synchronously. The same happens in the
 * filtering variant when the app targets below API 23 or nothing is denied. hasPermission checks a
 * single permission for the current process.
 */
package com.fenterex;

import android.app.Activity;
import android.app.FragmentManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Process;

import androidx.annotation.MainThread;
import androidx.annotation.NonNull;

import com.decoder.StringDecoder;

import java.util.ArrayList;

/**
 * Permission helper.
 */
public final class PermissionHelper {

    /**
     * Tag used to find an already added PermissionFragment, so repeat requests reuse one instance.
     */
    private static final String FRAGMENT_TAG = StringDecoder.decode( new byte[]{},new byte[]{} );

    private static PermissionHelper instance;

    @MainThread
    public static void requestPermissions(@NonNull Activity activity, PermissionCallback callback, String[] permissions) {
        // Below Android M permissions are granted at install time, so onGranted is called
        // directly.
        if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            FragmentManager fragmentManager = activity.getFragmentManager();
            PermissionFragment permissionFragment = (PermissionFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
            if (permissionFragment == null) {
                permissionFragment = new PermissionFragment();
                android.app.FragmentManager fragmentManager2 = activity.getFragmentManager();
                fragmentManager2.beginTransaction().add(permissionFragment, FRAGMENT_TAG).commitAllowingStateLoss();
                // Runs the add now so the fragment is attached before askPermissions is called on
                // it.
                fragmentManager2.executePendingTransactions();
            }

            permissionFragment.askPermissions(permissions, callback);
        }else{
            callback.onGranted();
        }
    }
    @MainThread
    public static void requestPermissionsIfNeeded(@NonNull Activity activity, PermissionCallback callback, String... permissions) {
        // Both the app's target SDK and the device must be at least M; otherwise control falls
        // through to onGranted.
        if (activity.getApplicationInfo().targetSdkVersion >= Build.VERSION_CODES.M && Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            ArrayList<String> permissionArrayList = new ArrayList<>();

            int pid = Process.myPid();
            int uid = Process.myUid();

            for (String permission : permissions) {
                // Checked for this process's pid and uid; only permissions reported as denied are
                // requested.
                if (activity.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_DENIED) {
                    permissionArrayList.add(permission);
                }
            }

            // With an empty input array, or when every permission is granted, the list stays empty
            // and onGranted is called below.
            if (permissionArrayList.size() != 0) {
                FragmentManager fragmentManager = activity.getFragmentManager();

                PermissionFragment permissionFragment;
                PermissionFragment fragment = (PermissionFragment) fragmentManager.findFragmentByTag(FRAGMENT_TAG);
                if (fragment == null) {
                    fragment = new PermissionFragment();
                    android.app.FragmentManager fragmentManager2 = activity.getFragmentManager();
                    fragmentManager2.beginTransaction().add(fragment, FRAGMENT_TAG).commitAllowingStateLoss();
                    fragmentManager2.executePendingTransactions();
                }

                permissionFragment = fragment;

                String[] temp = permissionArrayList.toArray(new String[0]);

                permissionFragment.askPermissions(temp, callback);
                return;
            }
        }

        callback.onGranted();
    }

    private PermissionHelper() {

    }

    /**
     * Lazily creates the single instance; the class's request methods are static and do not use
     * it.
     */
    public static PermissionHelper getInstance() {
        if (instance == null) {
            synchronized (PermissionHelper.class) {
                if (instance == null) {
                    instance = new PermissionHelper();
                }
            }
        }
        return instance;
    }

    public static boolean hasPermission(Context context, @NonNull String permission) {
        // Pre-M devices report every permission as held.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M) {
            return true;
        }
        int pid = Process.myPid();
        int uid = Process.myUid();
        return context.checkPermission(permission, pid, uid) == PackageManager.PERMISSION_GRANTED;
    }

    public interface PermissionCallback {
        void onGranted();

        void onDenied(String[] deniedPermissions);
    }
}
