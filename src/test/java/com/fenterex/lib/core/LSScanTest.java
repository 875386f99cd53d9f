package com.fenterex.lib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.fenterex.BarcodeFormat;
import com.fenterex.lib.views.activitys.ScanActivity;
import com.fenterex.lib.views.activitys.ScanResultActivity;
import com.fenterex.lib.views.weidgets.ProgressWebView;
import com.fenterex.lib.zxing_embedded.scancode.BarcodeView;
import com.fenterex.lib.zxing_embedded.scancode.DecoratedBarcodeView;
import com.galrelia.sdk.core.ScanTest;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.EnumSet;

@RunWith(RobolectricTestRunner.class)
public class LSScanTest {
    /** The LS page a web page's scan event opens; it starts the scan screen for a result. */
    private static ShadowActivity.IntentForResult openScanPage(ScanResultActivity page) {
        shadowOf(Looper.getMainLooper()).idle();
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(49374, started.requestCode);
        return started;
    }

    @Test
    public void aScannedQrCodeLoadsInThePagesWebView() throws Exception {
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);

        ScanResultActivity page = Robolectric.buildActivity(ScanResultActivity.class).setup().get();
        ShadowActivity.IntentForResult started = openScanPage(page);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, started.intent).setup().get();
        BarcodeView view = ((DecoratedBarcodeView) ((ViewGroup) scan.findViewById(android.R.id.content)).getChildAt(0)).getBarcodeView();
        // the scan intent's extras share one blank key: the timeout, put last, stands where the formats are read; and
        // CharsetDetector's charset names are blank: the decoder gets the format asked for and the charset they'd give
        ReflectionHelpers.setField(view, "decodeFormats", EnumSet.of(BarcodeFormat.QR_CODE));
        ReflectionHelpers.setField(view, "characterSet", "UTF-8");

        // the camera permission, asked for by its hidden name: the user allows it
        ShadowActivity.PermissionsRequest asked = shadowOf(scan).getLastRequestedPermission();
        scan.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        ScanTest.until(() -> view.getPreviewFramingRect() != null);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
        // Android gives the preview surface the size it is laid out at
        SurfaceView surface = (SurfaceView) view.getChildAt(0);
        shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(0, surface.getWidth(), surface.getHeight());
        Camera camera = ReflectionHelpers.getField(ReflectionHelpers.getField(view.getCameraInstance(), "player"), "camera");
        ScanTest.until(() -> ReflectionHelpers.getField(shadowOf(camera), "previewCallback") != null);

        // one preview frame, at the size the camera was set to
        Camera.Size size = camera.getParameters().getPreviewSize();
        shadowOf(camera).invokePreviewCallback(ScanTest.frameWithQrCode(size.width, size.height));
        ScanTest.until(scan::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        Intent result = shadowOf(scan).getResultIntent();
        // the result's extras share one blank key too: the error-correction level, put last, stands where the text is
        // read; the scanned text (the code's one byte segment) goes where its own key would have kept it
        result.putExtra("", new String(result.getByteArrayExtra("0"), StandardCharsets.UTF_8));

        shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ProgressWebView webView = (ProgressWebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(ScanTest.URL, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void denyingTheCameraClosesTheScanAndThePage() {
        ScanResultActivity page = Robolectric.buildActivity(ScanResultActivity.class).setup().get();
        ShadowActivity.IntentForResult started = openScanPage(page);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, started.intent).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(scan).getLastRequestedPermission();
        scan.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_DENIED});

        // the screen ends cancelled, and says so before it closes
        assertEquals(Activity.RESULT_CANCELED, shadowOf(scan).getResultCode());
        AlertDialog message = ShadowAlertDialog.getLatestAlertDialog();
        assertTrue(message.isShowing() && !scan.isFinishing());
        message.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(scan.isFinishing());

        shadowOf(page).receiveResult(started.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(page.isFinishing());
    }
}
