/*
 * Displays a URL from the launching Intent in a ProgressWebView, optionally with a bottom bar of
 * back, forward, reload and close buttons. Three intent extras, keyed by strings from
 * XpJni.oOoOo00Oo0Oo, supply the URL, whether the bar is shown (default true) and the requested
 * orientation (default SCREEN_ORIENTATION_BEHIND). The activity is the click listener for all four
 * buttons, and in onCreate it registers a back callback through SystemBarUtils that routes to
 * onBackPressed and is unregistered in onDestroy. Switching to landscape makes the window
 * fullscreen.
 */
package com.galrelia.sdk.views.activitys;

import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.window.OnBackInvokedCallback;

import com.galrelia.sdk.views.weidgets.ProgressWebView;
import com.galrelia.sdk.LandscapeWindowSetup;
import com.galrelia.sdk.ExitDialog;
import com.galrelia.sdk.RippleBackground;
import com.galrelia.sdk.SystemBarUtils;
import com.welvinix.sdk.XpJni;

public class WebViewActivity extends BaseActivity implements View.OnClickListener{

  /**
   * Intent extra keys; callers must put values under these exact keys for onCreate to read them.
   */
  public static final String EXTRA_URL = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
  public static final String EXTRA_SHOW_NAV_BAR =
      XpJni.oOoOo00Oo0Oo(new byte[]{},
          new byte[]{});
  public static final String EXTRA_ORIENTATION =
      XpJni.oOoOo00Oo0Oo(new byte[]{},
          new byte[]{});

  ProgressWebView webView;
  /**
   * These stay null when the nav bar is hidden; onClick compares by identity, so a null field
   * never matches a clicked view.
   */
  ImageView backButton, forwardButton;
  private ImageView reloadButton, closeButton;

  private OnBackInvokedCallback backCallback;

  @Override
  public final void onBackPressed() {
    if (webView.canGoBack()) webView.goBack();
    else super.onBackPressed();
  }

  @Override
  public void onClick(View view) {
    if (view == backButton) {
      if (webView.canGoBack()) {
        // On one particular URL, back jumps two history entries when possible, else one. Example:
        // history A, B, current C equal to that URL goes to A rather than B.
        if (XpJni.oOoOo00Oo0Oo(new byte[]{},
                new byte[]{})
                .equals(webView.getUrl())) {
          if (webView.canGoBackOrForward(-2))
            webView.goBackOrForward(-2);
          else webView.goBack();
        } else webView.goBack();
      }
    } else if (view == forwardButton) {
      if (webView.canGoForward()) webView.goForward();
    } else if (view == reloadButton) {
      webView.reload();
    } else if (view == closeButton) {
      finish();
    }
  }

  @Override
  public final void onConfigurationChanged(Configuration newConfig) {
    super.onConfigurationChanged(newConfig);
    if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
      getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
          WindowManager.LayoutParams.FLAG_FULLSCREEN);
      // The LandscapeWindowSetup instance is not kept; it is constructed only for the work its
      // constructor does on this activity.
      new LandscapeWindowSetup(this);
    }
  }

  @Override
  protected final void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The returned callback is stored so onDestroy can pass the same object to
    // unregisterBackCallback.
    backCallback = SystemBarUtils.registerBackCallback(this, (Runnable) this::onBackPressed);

    // SCREEN_ORIENTATION_BEHIND, the default when the extra is absent, follows the orientation of
    // the activity beneath this one.
    setRequestedOrientation(getIntent().getIntExtra(EXTRA_ORIENTATION,
        ActivityInfo.SCREEN_ORIENTATION_BEHIND));
    webView = new ProgressWebView(this);
    webView.setViewVisibilty(new WebViewVisibilityCallback(this));
    LinearLayout layout = new LinearLayout(this);
    layout.setOrientation(LinearLayout.VERTICAL);
    // Weight 1 lets the web view take the height left after the divider and nav bar are laid out.
    layout.addView(webView, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
    if (getIntent().getBooleanExtra(EXTRA_SHOW_NAV_BAR, true)) {
      LinearLayout navBar = new LinearLayout(this);
      navBar.setOrientation(LinearLayout.HORIZONTAL);
      navBar.setBackgroundColor(Color.WHITE);
      backButton = new ImageView(this);
      backButton.setBackground(RippleBackground.createBackground());
      // Back and forward start dimmed at 30% opacity, unlike reload and close.
      backButton.setAlpha(0.3f);
      backButton.setScaleType(ImageView.ScaleType.CENTER);
      backButton.setImageResource(
          ExitDialog.getImageRes(
              this, XpJni.oOoOo00Oo0Oo(
                  new byte[]{}, new byte[]{})));
      forwardButton = new ImageView(this);
      forwardButton.setBackground(RippleBackground.createBackground());
      forwardButton.setAlpha(0.3f);
      forwardButton.setScaleType(ImageView.ScaleType.CENTER);
      forwardButton.setImageResource(
          ExitDialog.getImageRes(
              this, XpJni.oOoOo00Oo0Oo(
                  new byte[]{}, new byte[]{})));
      reloadButton = new ImageView(this);
      reloadButton.setBackground(RippleBackground.createBackground());
      reloadButton.setScaleType(ImageView.ScaleType.CENTER);
      reloadButton.setImageResource(
          ExitDialog.getImageRes(
              this,
              XpJni.oOoOo00Oo0Oo(
                  new byte[]{}, new byte[]{})));
      closeButton = new ImageView(this);
      closeButton.setBackground(RippleBackground.createBackground());
      closeButton.setScaleType(ImageView.ScaleType.CENTER);
      closeButton.setImageResource(
          ExitDialog.getImageRes(
              this, XpJni.oOoOo00Oo0Oo(
                  new byte[]{}, new byte[]{})));

      // Assign listener to current class
      backButton.setOnClickListener(this);
      forwardButton.setOnClickListener(this);
      reloadButton.setOnClickListener(this);
      closeButton.setOnClickListener(this);

      // Zero width with weight 1 splits the bar width equally among the four buttons.
      navBar.addView(backButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
      navBar.addView(forwardButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
      navBar.addView(reloadButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
      navBar.addView(closeButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f));
      View line = new View(this);
      line.setBackgroundColor(0xFFF1F1F1);
      // -1 is MATCH_PARENT. The divider is 1 dp and the bar 42 dp, converted to pixels and
      // truncated by the int cast; on a 3.0 density screen that is 3 px and 126 px.
      layout.addView(line, -1,
          (int)
              TypedValue.applyDimension(
                  TypedValue.COMPLEX_UNIT_DIP, 1f, getResources().getDisplayMetrics()));
      layout.addView(
          navBar,
          new LinearLayout.LayoutParams(
              -1,
              (int)
                  TypedValue.applyDimension(
                      TypedValue.COMPLEX_UNIT_DIP, 42f, getResources().getDisplayMetrics())));
    }
    setContentView(
        layout,
        new FrameLayout.LayoutParams(
            -1,
            -1));
    // A missing URL extra passes null to setWebViewLoadUrl.
    String url = getIntent().getStringExtra(EXTRA_URL);
    webView.setWebViewLoadUrl(url);
  }

  @Override
  protected final void onDestroy() {
    super.onDestroy();
    // Unregisters before dropping the reference so the back callback does not outlive the
    // activity.
    SystemBarUtils.unregisterBackCallback(this, backCallback);
    backCallback = null;
  }
}
