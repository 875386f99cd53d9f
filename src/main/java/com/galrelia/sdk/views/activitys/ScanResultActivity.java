/*
 * Shows a ProgressWebView and turns a result delivered to onActivityResult into a URL to load. For
 * request code 49374 the result extras are copied into a ScanIntentResult, with all fields null
 * when the result is not RESULT_OK. A null appName shows one of two toasts and finishes, an
 * appName matching neither accepted prefix shows a toast and finishes, and any other value is
 * loaded in the web view. onCreate sets up landscape windowing, installs the view and posts a
 * ScanResultInitTask.
 */
package com.galrelia.sdk.views.activitys;

import android.app.Activity;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.galrelia.sdk.views.weidgets.ProgressWebView;
import com.galrelia.sdk.ExitDialog;
import com.galrelia.sdk.ScanIntentHelper;
import com.galrelia.sdk.ScanIntentResult;
import com.galrelia.sdk.ScanResultInitTask;
import com.galrelia.sdk.ScanResultCallback;
import com.galrelia.sdk.SystemBarUtils;
import com.welvinix.sdk.XpJni;

import java.util.Set;

public class ScanResultActivity extends BaseActivity {
  private ProgressWebView webView;

  @Override
  protected final void onActivityResult(
      int requestCode, int resultCode, Intent data) {
    super.onActivityResult(requestCode, resultCode, data);
    Set scanTypes = ScanIntentHelper.SCAN_TYPES;
    ScanIntentResult res;
    if (requestCode == 49374) {
      if (resultCode == Activity.RESULT_OK) {
        String contents = data.getStringExtra(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        String format = data.getStringExtra(XpJni.oOoOo00Oo0Oo(new byte[]{},
            new byte[]{}));
        byte[] rawBytes = data.getByteArrayExtra(XpJni.oOoOo00Oo0Oo(new byte[]{},
            new byte[]{}));
        int numberExtra = data.getIntExtra(XpJni.oOoOo00Oo0Oo(new byte[]{},
            new byte[]{}), Integer.MIN_VALUE);
        // Integer.MIN_VALUE marks an absent int extra, so a missing value becomes null rather than
        // a default number: no extra gives MIN_VALUE, then null.
        Integer number = numberExtra == Integer.MIN_VALUE ? null : Integer.valueOf(numberExtra);
        String label = data.getStringExtra(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        String note = data.getStringExtra(XpJni.oOoOo00Oo0Oo(new byte[]{},
            new byte[]{}));
        res = new ScanIntentResult(contents, format, rawBytes, number, label, note);
      } else {
        // A non-OK result still yields an object, built from six null arguments, so it goes
        // through the checks below; other request codes give null and skip them entirely.
        res = new ScanIntentResult(null, null, null, null, null, null);
      }
    } else {
      res = null;
    }
    if (res != null) {
      String appName = res.appName;
      if (appName == null) {
        // data is null-checked because a non-OK result may arrive with no Intent; the boolean
        // extra chooses which of two toast messages is shown.
        if (data != null
            && data.getBooleanExtra(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), false)) {
          Toast.makeText(
                  this,
                  ExitDialog.getString(
                      this,
                      XpJni.oOoOo00Oo0Oo(
                          new byte[]{}, new byte[]{})),
                  Toast.LENGTH_LONG)
              .show();
        } else {
          Toast.makeText(
                  this,
                  ExitDialog.getString(
                      this,
                      XpJni.oOoOo00Oo0Oo(
                          new byte[]{}, new byte[]{})),
                  Toast.LENGTH_LONG)
              .show();
        }
        finish();
        return;
      } else if (!appName.startsWith(XpJni.oOoOo00Oo0Oo(
              new byte[]{}, new byte[]{}))
          && !res.appName.startsWith(XpJni.oOoOo00Oo0Oo(
              new byte[]{}, new byte[]{}))) {
        Toast.makeText(
                this,
                ExitDialog.getString(
                    this,
                    XpJni.oOoOo00Oo0Oo(
                        new byte[]{}, new byte[]{})),
                Toast.LENGTH_LONG)
            .show();
        finish();
        return;
      }
      String url = res.appName;
      webView.setWebViewLoadUrl(url);
    }
  }

  @Override
  public final void onBackPressed() {
    final String url = webView.getUrl();
    // Back steps through web history, except when the current URL equals the given string, in
    // which case it leaves the activity.
    if (webView != null
        && webView.canGoBack()
        && !XpJni.oOoOo00Oo0Oo(
                new byte[]{}, new byte[]{})
            .equals(url)) {
      webView.goBack();
    } else {
      super.onBackPressed();
    }
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // In landscape, set up the window and let it extend into short-edge display cutouts.
    int orientation = getResources().getConfiguration().orientation;
    if (orientation == Configuration.ORIENTATION_LANDSCAPE) {
      SystemBarUtils.hideSystemBars(getWindow());
      // LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES only exists from API 28 (P), hence the version
      // gate.
      if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
        WindowManager.LayoutParams lp = getWindow().getAttributes();
        lp.layoutInDisplayCutoutMode =
            WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
        getWindow().setAttributes(lp);
      }
    }
    webView = new ProgressWebView(this, null);
    webView.setViewVisibilty(new ScanResultCallback(this));
    setContentView(webView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    // Posting defers the init task until after onCreate returns, once the view is in place.
    webView.post(new ScanResultInitTask(this));
  }

  @Override
  public final void onDestroy() {
    super.onDestroy();
    if (webView != null) webView.destroy();
  }
}
