/*
 * Hosts a full-screen DecoratedBarcodeView and drives a ScanController that holds the scanning
 * state. onCreate wires the controller to the view, puts the inner BarcodeView in ACTIVE decode
 * mode with a wrapping callback, and replaces any decoder worker thread. onResume delegates to the
 * controller, while onPause and onDestroy reach into the controller's ScanContext to stop its
 * handler and unregister its receiver. The controller's savedState integer is written out in
 * onSaveInstanceState, and a camera permission result either resumes the preview or shows an
 * error.
 */
package com.galrelia.sdk.views.activitys;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galrelia.sdk.CaptureCallback;
import com.galrelia.sdk.ExitDialog;
import com.galrelia.sdk.ListenerRegistry;
import com.galrelia.sdk.ScanContext;
import com.galrelia.sdk.ScanController;
import com.galrelia.sdk.ScanDecodeMode;
import com.galrelia.sdk.ScannerViewHolder2;
import com.galrelia.sdk.SdkEntry;
import com.galrelia.sdk.WorkerThreadController;
import com.galrelia.sdk.zxing_embedded.scancode.BarcodeView;
import com.galrelia.sdk.zxing_embedded.scancode.DecoratedBarcodeView;
import com.welvinix.sdk.XpJni;

public class ScanActivity extends BaseActivity {
  private DecoratedBarcodeView barcodeView;
  private ScanController captureManager;

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    barcodeView = new DecoratedBarcodeView(this);
    setContentView(barcodeView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    captureManager = new ScanController(this, barcodeView);
    captureManager.initFromIntent(getIntent(), savedInstanceState);

    // Start decoding: set the mode and callback, then restart the decoder worker.
    ScanController controller = captureManager;
    DecoratedBarcodeView decoratedView = controller.barcodeView;
    CaptureCallback scanCallback = controller.scanCallback;
    BarcodeView scanView = decoratedView.barcodeView;
    ScannerViewHolder2 wrappedCallback = new ScannerViewHolder2(decoratedView, scanCallback);
    scanView.decodeMode = ScanDecodeMode.ACTIVE;
    scanView.callback = wrappedCallback;
    // Any existing worker is quit and cleared first, so the old decoder thread is not left running
    // beside the new one.
    WorkerThreadController currentWorker = scanView.decoderThread;
    if (currentWorker != null) {
      currentWorker.quit();
      scanView.decoderThread = null;
    }
    // A worker is only started when decoding is enabled and the preview is already active; if
    // previewActive is false here, no decoder thread exists when onCreate returns.
    if (scanView.decodeMode != ScanDecodeMode.NONE && scanView.previewActive) {
      SdkEntry cameraInstance = scanView.getCameraInstance();
      ListenerRegistry decoder = scanView.createDecoder();
      Handler resultHandler = scanView.resultHandler;
      scanView.getContext();
      scanView.decoderThread = new WorkerThreadController(cameraInstance, decoder, resultHandler);
      // The framing rect is set before start() so the bounds are in place when the worker begins.
      scanView.decoderThread.bounds = scanView.getPreviewFramingRect();
      scanView.decoderThread.start();
    }
  }

  @Override
  protected final void onDestroy() {
    super.onDestroy();
    ScanController controller = captureManager;
    controller.destroyed = true;
    ScanContext idleTimer = controller.scanContext;
    // A null token removes every pending message and callback. The registered flag guards
    // unregisterReceiver, which throws IllegalArgumentException for a receiver that is not
    // registered.
    idleTimer.handler.removeCallbacksAndMessages(null);
    if (idleTimer.registered) {
      idleTimer.activity.unregisterReceiver(idleTimer.powerStateReceiver);
      idleTimer.registered = false;
    }
    controller.handler.removeCallbacksAndMessages(null);
  }

  /** Check if the activity can capture the key code, otherwise return the result of super. */
  @Override
  public final boolean onKeyDown(int keyCode, KeyEvent event) {
    return barcodeView.onKeyDown(keyCode, event) || super.onKeyDown(keyCode, event);
  }

  @Override
  protected final void onPause() {
    super.onPause();
    ScanController controller = captureManager;
    ScanContext idleTimer = controller.scanContext;
    // Same teardown as onDestroy, so the receiver is never registered while the activity is
    // paused.
    idleTimer.handler.removeCallbacksAndMessages(null);
    if (idleTimer.registered) {
      idleTimer.activity.unregisterReceiver(idleTimer.powerStateReceiver);
      idleTimer.registered = false;
    }
    // Pause the camera and wait up to two seconds for it to close.
    BarcodeView scanView = controller.barcodeView.barcodeView;
    SdkEntry cameraInstance = scanView.getCameraInstance();
    scanView.pause();
    long startTime = System.nanoTime();
    // Polls in 1 ms sleeps until cameraInstance.enabled becomes true or 2,000,000,000 ns (2 s)
    // pass; a null instance skips the wait and an interrupt ends it early.
    while (cameraInstance != null
        && !cameraInstance.enabled
        && System.nanoTime() - startTime <= 2000000000L) {
      try {
        Thread.sleep(1L);
      } catch (InterruptedException e) {
        break;
      }
    }
  }

  @Override
  public final void onRequestPermissionsResult(
      int requestCode, String[] permissions, int[] grantResults) {
    super.onRequestPermissionsResult(requestCode, permissions, grantResults);
    ScanController controller = captureManager;
    if (requestCode == ScanController.CAMERA_PERMISSION_REQUEST) {
      // An empty grantResults array, which Android delivers when the request is cancelled, counts
      // as a denial and falls through to the error.
      if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
        controller.barcodeView.barcodeView.resume();
        return;
      }
      controller.showError(ExitDialog.getString(controller.activity,
          XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
    }
  }

  @Override
  protected final void onResume() {
    super.onResume();
    captureManager.resume();
  }

  @Override
  protected final void onSaveInstanceState(Bundle outState) {
    super.onSaveInstanceState(outState);
    // The Bundle that receives this value is the one onCreate later passes to initFromIntent when
    // the activity is recreated.
    outState.putInt(ScanController.SAVED_STATE_KEY, captureManager.savedState);
  }
}
