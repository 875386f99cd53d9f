package com.galrelia.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.hardware.Camera;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.view.SurfaceView;
import android.view.ViewGroup;

import com.galrelia.sdk.BarcodeFormat;
import com.galrelia.sdk.ScanSettings;
import com.galrelia.sdk.Size;
import com.galrelia.sdk.views.activitys.ScanActivity;
import com.galrelia.sdk.views.activitys.ScanResultActivity;
import com.galrelia.sdk.views.weidgets.ProgressWebView;
import com.galrelia.sdk.zxing_embedded.scancode.BarcodeView;
import com.galrelia.sdk.zxing_embedded.scancode.DecoratedBarcodeView;
import com.google.zxing.qrcode.QRCodeWriter;

import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.Arrays;
import java.util.EnumSet;
import java.util.function.BooleanSupplier;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowContextImpl;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ScanTest {
    public static final String URL = "https://example.com/scan?from=sdk";

    /** The SDK page a web page's scan call opens; it starts the scan screen for a result. */
    static ScanResultActivity openScanPage() {
        ActivityController<ScanResultActivity> controller = Robolectric.buildActivity(ScanResultActivity.class);
        ScanResultActivity page = controller.get();
        // the web view looks its loading drawable and the connectivity service up by hidden (blank) names: the page
        // answers them as the real names would
        Resources resources = new Resources(page.getClassLoader()) {
            @Override
            public Drawable getDrawable(int id, Theme theme) {
                return id == 0 ? new ColorDrawable(Color.GRAY) : super.getDrawable(id, theme);
            }
        };
        resources.setImpl(page.getResources().getImpl());
        ReflectionHelpers.setField(page, "mResources", resources);
        ((ShadowContextImpl) Shadow.extract(page.getBaseContext())).setSystemService("", page.getSystemService(ConnectivityManager.class));
        controller.setup();
        return page;
    }

    static ShadowActivity.IntentForResult scanStarted(ScanResultActivity page) {
        ShadowActivity.IntentForResult started = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(ScanActivity.class.getName(), started.intent.getComponent().getClassName());
        assertEquals(49374, started.requestCode);
        return started;
    }

    public static void until(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(done.getAsBoolean());
    }

    /** An NV21 preview frame: a QR code of the URL in the middle of a white picture. */
    public static byte[] frameWithQrCode(int width, int height) throws Exception {
        int size = 170;
        com.google.zxing.common.BitMatrix code = new QRCodeWriter().encode(URL, com.google.zxing.BarcodeFormat.QR_CODE, size, size);
        byte[] frame = new byte[width * height * 3 / 2];
        Arrays.fill(frame, (byte) 128);
        Arrays.fill(frame, 0, width * height, (byte) 255);
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                frame[(y + (height - size) / 2) * width + x + (width - size) / 2] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        return frame;
    }

    @Test
    public void aScannedUrlLoadsInThePagesWebView() throws Exception {
        // the device's back camera
        Camera.CameraInfo back = new Camera.CameraInfo();
        back.facing = Camera.CameraInfo.CAMERA_FACING_BACK;
        back.orientation = 90;
        ShadowCamera.addCameraInfo(0, back);

        ScanResultActivity page = openScanPage();
        ShadowActivity.IntentForResult started = scanStarted(page);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, started.intent).setup().get();
        BarcodeView view = ((DecoratedBarcodeView) ((ViewGroup) scan.findViewById(android.R.id.content)).getChildAt(0)).getBarcodeView();
        // the scan intent's keys are hidden and shared: the timeout, put last, stands where the formats are read;
        // the test asks for QR codes as the formats extra would
        ((ScanSettings) view.decoderFactory).formats = EnumSet.of(BarcodeFormat.QR_CODE);

        // the camera permission, asked by its hidden name: the user allows it
        ShadowActivity.PermissionsRequest asked = shadowOf(scan).getLastRequestedPermission();
        scan.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, new int[]{PackageManager.PERMISSION_GRANTED});
        until(() -> view.getPreviewFramingRect() != null);
        // Android gives the preview surface the size it is laid out at
        SurfaceView surface = view.surfaceView;
        shadowOf(surface).getFakeSurfaceHolder().emitSurfaceChanged(0, surface.getWidth(), surface.getHeight());
        until(() -> view.entry.reader.previewCallback.reporter != null);

        // one preview frame, at the size the camera was set to
        Size size = view.entry.reader.previewSize;
        shadowOf(view.entry.reader.camera).invokePreviewCallback(frameWithQrCode(size.width, size.height));
        until(scan::isFinishing);
        assertEquals(Activity.RESULT_OK, shadowOf(scan).getResultCode());
        Intent result = shadowOf(scan).getResultIntent();
        // the result's keys are hidden and shared too: the error-correction level, put last, stands where the text
        // is read; the scanned text (the code's one byte segment) goes where its own key would have kept it
        result.putExtra("", new String(result.getByteArrayExtra("0"), StandardCharsets.UTF_8));

        shadowOf(page).receiveResult(started.intent, Activity.RESULT_OK, result);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        ProgressWebView webView = (ProgressWebView) ((ViewGroup) page.findViewById(android.R.id.content)).getChildAt(0);
        assertEquals(URL, shadowOf(webView).getLastLoadedUrl());
    }

    @Test
    public void cancellingTheScanClosesThePageWithAToast() {
        ScanResultActivity page = openScanPage();
        ShadowActivity.IntentForResult started = scanStarted(page);
        ScanActivity scan = Robolectric.buildActivity(ScanActivity.class, started.intent).setup().get();
        scan.onBackPressed();
        assertTrue(scan.isFinishing());

        shadowOf(page).receiveResult(started.intent, shadowOf(scan).getResultCode(), shadowOf(scan).getResultIntent());
        assertEquals(1, ShadowToast.shownToastCount());
        assertTrue(page.isFinishing());
    }
}
