/*
 * Starts a scan as soon as it is shown and opens the scanned address in its own web view. onCreate
 * lays out a ProgressWebView, then posts a Runnable that configures a ScanLauncher and calls
 * initiateScan. The scanner's result comes back through onActivityResult, where
 * ScanLauncher.parseActivityResult turns it into an UpdateInfo. A name with an accepted prefix is
 * loaded; other outcomes show a toast and finish.
 */
package com.fenterex.lib.views.activitys;

import android.content.Intent;
import android.content.res.Configuration;
import android.os.Build;
import android.os.Bundle;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.Toast;

import com.fenterex.lib.views.weidgets.ProgressWebView;
import com.fenterex.QrRenderSession;
import com.fenterex.ScanLauncher;
import com.fenterex.WindowUtils;
import com.fenterex.UpdateInfo;
import com.decoder.StringDecoder;

/**
 * 扫码结果
 */
public class ScanResultActivity extends BaseActivity {
	private ProgressWebView webView;

	@Override
	protected final void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// In landscape, the system bars are hidden. From API 28, the window may also draw into the
		// display cutout on the short edges.
		if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_LANDSCAPE) {
			WindowUtils.hideSystemBars(getWindow());
			if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
				WindowManager.LayoutParams lp = getWindow().getAttributes();
				lp.layoutInDisplayCutoutMode
					= WindowManager.LayoutParams.LAYOUT_IN_DISPLAY_CUTOUT_MODE_SHORT_EDGES;
				getWindow().setAttributes(lp);
			}
		}

		webView = new ProgressWebView(this,null);
		webView.setViewVisibilty(new ProgressWebView.ViewVisibilityCallback() {
			@Override
			public final void setGone() {
			}

			@Override
			public final void setVisible() {
			}

			@Override
			public final void closeWeb() {
				// The isFinishing() check stops a repeated closeWeb from calling finish() again.
				if (!isFinishing()) finish();
			}

			@Override
			public final void getWebTitle(String s) {

			}

			@Override
			public final void backToHome() {

			}
		});
		setContentView(webView,new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT,FrameLayout.LayoutParams.MATCH_PARENT));
		// Posting defers the scan launch until the web view is attached and its message queue runs
		// the task.
		webView.post(new Runnable() {
			@Override
			public final void run() {
				QrRenderSession.getInstance();
				ScanLauncher builder = new ScanLauncher(ScanResultActivity.this);
				builder.addExtra(StringDecoder.decode(new byte[]{}, new byte[]{}),false);
				// Each configuration step returns the ScanLauncher that the next step configures,
				// and initiateScan is called on the last one.
				ScanLauncher configured = builder.useScanActivity();
				configured.addExtra(StringDecoder.decode(new byte[]{}, new byte[]{}),false);
				ScanLauncher launcher = configured.setExtraKeys(ScanLauncher.ACTION_SET);
				launcher.addExtra(StringDecoder.decode(new byte[]{}, new byte[]{}),60000L);
				launcher.initiateScan();
			}
		});
	}

	@Override
	public final void onBackPressed() {
		String url = webView.getUrl();
		// Back moves through web history unless the page is the fixed address. Otherwise the
		// activity closes without reporting to any listener.
		if (webView != null && webView.canGoBack() && !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(url)) {
			webView.goBack();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	protected final void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		UpdateInfo result = ScanLauncher.parseActivityResult(requestCode, resultCode, data);
		// A null result is ignored, and the activity stays open.
		if (result != null) {
			if (result.getName() != null) {
				String webUrl = result.getName();
				// Only a scanned name starting with one of the two prefixes is loaded. Any other
				// text shows a toast and closes the activity.
				if (webUrl.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{})) || webUrl.startsWith(StringDecoder.decode(new byte[]{}, new byte[]{}))) {
					webView.setWebViewLoadUrl(webUrl);
				} else {
					Toast.makeText(this, StringDecoder.decode(new byte[]{}, new byte[]{105, -83}), Toast.LENGTH_LONG).show();
					finish();
				}
			} else {
				// With no name, the scan produced no text. A boolean extra in the returned intent
				// selects the other message, and the activity closes after the toast.
				String failedMessage = StringDecoder.decode(new byte[]{}, new byte[]{-36, -12});
				if (data != null && data.getBooleanExtra(StringDecoder.decode(new byte[]{}, new byte[]{}), false)) {
					failedMessage = StringDecoder.decode(new byte[]{}, new byte[]{45, -63});
				}
				Toast.makeText(this, failedMessage, Toast.LENGTH_LONG).show();
				finish();
			}
		}
	}

	@Override
	public final void onDestroy() {
		super.onDestroy();
		// The web view is destroyed with the activity to release its resources.
		if (webView != null) webView.destroy();
	}
}
