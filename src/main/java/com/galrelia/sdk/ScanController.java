/*
 * Drives the scan page. The constructor registers ExitCallback on the inner barcode view and
 * builds a ScanContext with a FinishTask and a ScanContext2. initFromIntent must run first: it
 * keeps the screen on, restores a saved orientation and reads intent extras that lock orientation,
 * configure the decoder, schedule a ScanFinishTask and turn on saveBitmap. resume opens the camera
 * or asks once for the camera permission. showError shows a dialog whose button and cancel go to
 * FinishOnClickListener and CancelDismissListener, unless destroyed or pendingFinish shows the
 * page is already going away.
 */
package com.galrelia.sdk;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Surface;
import android.view.WindowManager;

import com.galrelia.sdk.views.activitys.ScanActivity;
import com.galrelia.sdk.zxing_embedded.scancode.DecoratedBarcodeView;
import com.welvinix.sdk.XpJni;

/**
 * 扫码页的管理：读扫码参数（锁方向、码制、超时、存图），要相机权限，收结果，相机出错时提示后关闭。
 */
public final class ScanController {
    /**
     * Request code given to requestPermissions; the permission result must be matched against this
     * same value.
     */
    public static int CAMERA_PERMISSION_REQUEST = 250;
    public static String SAVED_STATE_KEY = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
    public static String TAG = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});

    public final Activity activity;
    public final DecoratedBarcodeView barcodeView;
    public final ScanContext scanContext;
    public final ScanContext2 beepManager;
    public final CaptureCallback scanCallback = new CaptureCallback(this);
    /**
     * Bound to the looper of the thread that builds the controller; the timed finish task is
     * posted through it.
     */
    public final Handler handler = new Handler();
    public boolean destroyed;
    public boolean pendingFinish;
    /**
     * Stays false unless the intent extra read in initFromIntent is true.
     */
    public boolean saveBitmap;
    /**
     * Limits the permission request to one per controller, even after the user denies it.
     */
    public boolean askedPermission;
    // the locked screen orientation, -1 while none
    public int savedState = -1;

    public ScanController(ScanActivity activity, DecoratedBarcodeView barcodeView) {
        this.activity = activity;
        this.barcodeView = barcodeView;
        // Registered on the inner view so its state changes reach ExitCallback with this
        // controller.
        barcodeView.barcodeView.stateListeners.add(new ExitCallback(this));
        this.scanContext = new ScanContext(activity, new FinishTask(this));
        this.beepManager = new ScanContext2(activity);
    }

    public final void initFromIntent(Intent intent, Bundle savedInstanceState) {
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (savedInstanceState != null) {
            // A restored value makes lockOrientation reuse the earlier orientation instead of
            // measuring the current rotation.
            savedState = savedInstanceState.getInt(SAVED_STATE_KEY, -1);
        }
        if (intent != null) {
            // The orientation lock is on by default when the extra is absent.
            if (intent.getBooleanExtra(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), true)) {
                lockOrientation();
            }
            // The decoder is set up from the intent only for one specific action.
            if (XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}).equals(intent.getAction())) {
                barcodeView.initializeFromIntent(intent);
            }
            if (intent.hasExtra(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}))) {
                // The extra holds a delay in milliseconds; if the key exists but holds no long,
                // the default 0 posts the task at once.
                handler.postDelayed(new ScanFinishTask(this),
                        intent.getLongExtra(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), 0L));
            }
            if (intent.getBooleanExtra(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), false)) {
                saveBitmap = true;
            }
        }
    }

    /**
     * Maps the display rotation to a fixed orientation: a landscape configuration at ROTATION_270
     * gives REVERSE_LANDSCAPE, a portrait one at ROTATION_180 gives REVERSE_PORTRAIT.
     */
    private void lockOrientation() {
        // Computed only once; a restored or earlier value is kept as it is.
        if (savedState == -1) {
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                savedState = rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90
                        ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            } else {
                savedState = rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_270
                        ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            }
        }
        activity.setRequestedOrientation(savedState);
    }

    /** Opens the camera once it may; asks for the permission the first time it may not. */
    public final void resume() {
        // Below API 23 there are no runtime permissions, so the camera resumes directly.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity.checkSelfPermission(
                XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})) == PackageManager.PERMISSION_GRANTED) {
            barcodeView.barcodeView.resume();
        } else if (!askedPermission) {
            activity.requestPermissions(new String[]{XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})}, CAMERA_PERMISSION_REQUEST);
            askedPermission = true;
        }
        // Runs whether or not the camera was resumed.
        scanContext.start();
    }

    /** The scan can't go on: a dialog, and the page closes with it. */
    public final void showError(String message) {
        // Skips the dialog on a page that is finishing, destroyed or already set to finish.
        if (activity.isFinishing() || destroyed || pendingFinish) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setTitle(ExitDialog.getString(activity, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})))
                .setMessage(message)
                .setPositiveButton(ExitDialog.getString(activity, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})),
                        new FinishOnClickListener(this))
                .setOnCancelListener(new CancelDismissListener(this))
                .show();
    }
}
