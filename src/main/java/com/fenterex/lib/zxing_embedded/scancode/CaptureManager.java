/*
 * Drives one scan for an Activity. initializeFromIntent reads the options, onResume opens the
 * camera once permission is there, and decode starts reading. A result pauses the camera,
 * vibrates, and is posted to returnResult. That builds the result Intent, optionally with a JPEG
 * of the code in the cache dir. closeAndFinish then ends the Activity now or after the camera
 * reports it closed. Timeout, refused permission and camera errors take the cancel or message
 * paths. All of them share the finishWhenClosed and destroyed flags, which stop the error dialog
 * once the screen is closing.
 */
package com.fenterex.lib.zxing_embedded.scancode;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Surface;
import android.view.WindowManager;

import com.decoder.StringDecoder;
import com.fenterex.ChargerAwareDelayedTask;
import com.fenterex.ResourceHelper;
import com.fenterex.ResultMetadataType;
import com.fenterex.ScanPoint;
import com.fenterex.ScanResultListener;
import com.fenterex.VibrationHelper;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.List;
import java.util.Map;

/**
 * Runs a scan on a DecoratedBarcodeView for its Activity: reads the scan intent (orientation lock, formats, timeout,
 * barcode image), asks for the camera, and ends the Activity with the code read (or cancelled: timed out, no camera
 * permission, camera error after its message). On battery it closes after five idle minutes.
 */
public class CaptureManager {
    /**
     * Matched in onRequestPermissionsResult to pick out the camera request.
     */
    private static final int CAMERA_PERMISSION_REQUEST = 250;
    /**
     * Bundle key under which orientationLock is saved and restored.
     */
    private static final String SAVED_ORIENTATION_LOCK = StringDecoder.decode(new byte[]{}, new byte[]{});
    private final Activity activity;
    private final DecoratedBarcodeView barcodeView;
    private final ChargerAwareDelayedTask inactivityTimer;
    private final VibrationHelper vibrationHelper;
    private final Handler handler = new Handler();
    /**
     * UNSPECIFIED means not chosen yet; lockOrientation picks one only then.
     */
    private int orientationLock = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    private boolean returnBarcodeImagePath;
    /**
     * Set in onDestroy so no dialog is shown after destruction.
     */
    private boolean destroyed;
    /**
     * Set when finishing must wait for the camera-closed event.
     */
    private boolean finishWhenClosed;
    /**
     * Keeps the permission prompt to once per manager.
     */
    private boolean askedPermission;

    private final ScanResultListener callback = new ScanResultListener() {
        @Override
        public final void onScanResult(final ScanData scanData) {
            // Stops the camera before the result is handled so no further frames are decoded.
            barcodeView.getBarcodeView().pause();
            vibrationHelper.vibrate2();
            // Posted so the result is returned after this callback returns; onDestroy removes it
            // if it is still pending.
            handler.post(new Runnable() {
                @Override
                public final void run() {
                    returnResult(scanData);
                }
            });
        }

        @Override
        public final void onScanResults(List<ScanPoint> results) {
        }
    };

    public CaptureManager(Activity activity, DecoratedBarcodeView barcodeView) {
        this.activity = activity;
        this.barcodeView = barcodeView;
        barcodeView.getBarcodeView().addStateListener(new CameraPreview.StateListener() {
            @Override
            public final void cameraError(Exception error) {
                displayFrameworkBugMessageAndExit(ResourceHelper.getString(CaptureManager.this.activity,
                        StringDecoder.decode(new byte[]{}, new byte[]{})));
            }

            @Override
            public final void cameraClosed() {
                // Finishes only when closeAndFinish chose to wait for the close.
                if (finishWhenClosed) {
                    finish();
                }
            }
        });
        this.inactivityTimer = new ChargerAwareDelayedTask(activity, new Runnable() {
            @Override
            public final void run() {
                finish();
            }
        });
        this.vibrationHelper = new VibrationHelper(activity);
    }

    public void initializeFromIntent(Intent intent, Bundle savedInstanceState) {
        // Keeps the screen on while scanning.
        activity.getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        if (savedInstanceState != null) {
            // A saved lock wins, so a recreated Activity keeps the same orientation.
            orientationLock = savedInstanceState.getInt(SAVED_ORIENTATION_LOCK, ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);
        }
        if (intent != null) {
            // Locks unless the intent turns this option off.
            if (intent.getBooleanExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), true)) {
                lockOrientation();
            }
            // Only an intent with this action has its scan options read into the view.
            if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(intent.getAction())) {
                barcodeView.initializeFromIntent(intent);
            }
            if (intent.hasExtra(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
                // Schedules the timeout, with the delay in milliseconds taken from the extra.
                handler.postDelayed(new Runnable() {
                    @Override
                    public final void run() {
                        returnResultTimeout();
                    }
                }, intent.getLongExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), 0L));
            }
            if (intent.getBooleanExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), false)) {
                returnBarcodeImagePath = true;
            }
        }
    }

    private void lockOrientation() {
        // The lock is worked out once and then reused.
        if (orientationLock == ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED) {
            int rotation = activity.getWindowManager().getDefaultDisplay().getRotation();
            if (activity.getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
                // In landscape, rotation 0 or 90 gives LANDSCAPE and 180 or 270 gives
                // REVERSE_LANDSCAPE. In portrait, 0 or 270 gives PORTRAIT, so 180 gives
                // REVERSE_PORTRAIT.
                orientationLock = rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_90
                        ? ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE : ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE;
            } else {
                orientationLock = rotation == Surface.ROTATION_0 || rotation == Surface.ROTATION_270
                        ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_REVERSE_PORTRAIT;
            }
        }
        activity.setRequestedOrientation(orientationLock);
    }

    public void decode() {
        barcodeView.decodeSingle(callback);
    }

    public void onResume() {
        // Before Android M the permission comes with the install, so the camera opens at once.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.M || activity.checkSelfPermission(
                StringDecoder.decode(new byte[]{}, new byte[]{})) == PackageManager.PERMISSION_GRANTED) {
            barcodeView.getBarcodeView().resume();
        } else if (!askedPermission) {
            activity.requestPermissions(new String[]{StringDecoder.decode(new byte[]{}, new byte[]{})}, CAMERA_PERMISSION_REQUEST);
            askedPermission = true;
        }
        // Started on every resume, even while waiting for permission.
        inactivityTimer.start();
    }

    public void onPause() {
        inactivityTimer.stop();
        // Blocks up to two seconds so the camera is closed before the Activity leaves the
        // foreground.
        barcodeView.getBarcodeView().pauseAndWait();
    }

    public void onDestroy() {
        destroyed = true;
        inactivityTimer.stop();
        // Drops a pending timeout or result post so neither runs after destruction.
        handler.removeCallbacksAndMessages(null);
    }

    public void onSaveInstanceState(Bundle outState) {
        outState.putInt(SAVED_ORIENTATION_LOCK, orientationLock);
    }

    public void onRequestPermissionsResult(int requestCode, int[] grantResults) {
        if (requestCode == CAMERA_PERMISSION_REQUEST) {
            // An empty result array counts as a refusal.
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                barcodeView.getBarcodeView().resume();
            } else {
                Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
                intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
                // The cancelled result is set before the message, so closing from the dialog
                // returns it.
                activity.setResult(Activity.RESULT_CANCELED, intent);
                displayFrameworkBugMessageAndExit(ResourceHelper.getString(activity,
                        StringDecoder.decode(new byte[]{}, new byte[]{})));
            }
        }
    }

    /** The result the scan screen ends with, under the keys ScanLauncher.parseActivityResult reads. */
    private static Intent resultIntent(ScanData result, String barcodeImagePath) {
        // Sets the text and format always, and raw bytes only when non-empty. Orientation, the
        // metadata string and byte segments are added when present, with each segment's index
        // appended to its key starting at 0. The image path is added when given.
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_WHEN_TASK_RESET);
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), result.toString());
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), result.getBarcodeFormat().toString());
        byte[] rawBytes = result.getRawBytes();
        if (rawBytes != null && rawBytes.length > 0) {
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), rawBytes);
        }
        Map<ResultMetadataType, Object> metadata = result.getResultMetadata();
        if (metadata != null) {
            Number orientation = (Number) metadata.get(ResultMetadataType.ORIENTATION);
            if (orientation != null) {
                intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), orientation.intValue());
            }
            String ecLevel = (String) metadata.get(ResultMetadataType.MIME_TYPE);
            if (ecLevel != null) {
                intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), ecLevel);
            }
            Iterable<byte[]> byteSegments = (Iterable<byte[]>) metadata.get(ResultMetadataType.SEGMENTS);
            if (byteSegments != null) {
                int i = 0;
                for (byte[] byteSegment : byteSegments) {
                    intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}) + i, byteSegment);
                    i++;
                }
            }
        }
        if (barcodeImagePath != null) {
            intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), barcodeImagePath);
        }
        return intent;
    }

    private String getBarcodeImagePath(ScanData result) {
        // Returns null unless the intent asked for the image.
        if (!returnBarcodeImagePath) {
            return null;
        }
        Bitmap bitmap = result.getBitmap();
        try {
            // Writes the bitmap as a JPEG at quality 100 to a new temp file in the cache dir.
            File file = File.createTempFile(StringDecoder.decode(new byte[]{}, new byte[]{}),
                    StringDecoder.decode(new byte[]{}, new byte[]{}), activity.getCacheDir());
            FileOutputStream out = new FileOutputStream(file);
            bitmap.compress(Bitmap.CompressFormat.JPEG, 100, out);
            out.close();
            return file.getAbsolutePath();
        } catch (IOException e) {
            // On a write failure the path is null, and the result is still returned without it.
            Log.w("", StringDecoder.decode(new byte[]{}, new byte[]{}), e);
            return null;
        }
    }

    private void finish() {
        activity.finish();
    }

    /** Finishes once the camera has closed. */
    private void closeAndFinish() {
        // Finishes at once if the camera is already closed; otherwise the flag makes the
        // cameraClosed listener finish later.
        if (barcodeView.getBarcodeView().isCameraClosed()) {
            finish();
        } else {
            finishWhenClosed = true;
        }
        // Runs after the flag is set, so a close reported during pause finds it.
        barcodeView.getBarcodeView().pause();
        inactivityTimer.stop();
    }

    private void returnResultTimeout() {
        Intent intent = new Intent(StringDecoder.decode(new byte[]{}, new byte[]{}));
        // Marks the cancelled result as a timeout before closing.
        intent.putExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), true);
        activity.setResult(Activity.RESULT_CANCELED, intent);
        closeAndFinish();
    }

    private void returnResult(ScanData result) {
        // The image file is written first, so its path is in the result.
        activity.setResult(Activity.RESULT_OK, resultIntent(result, getBarcodeImagePath(result)));
        closeAndFinish();
    }

    /** The scan can't go on: the message, and the screen closes with it. */
    private void displayFrameworkBugMessageAndExit(String message) {
        // Shows nothing once the Activity is finishing, destroyed, or already closing for a
        // result.
        if (activity.isFinishing() || destroyed || finishWhenClosed) {
            return;
        }
        new AlertDialog.Builder(activity)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public final void onClick(DialogInterface dialog, int which) {
                        // Both OK and back close the screen.
                        finish();
                    }
                })
                .setOnCancelListener(new DialogInterface.OnCancelListener() {
                    @Override
                    public final void onCancel(DialogInterface dialog) {
                        finish();
                    }
                })
                .show();
    }
}
