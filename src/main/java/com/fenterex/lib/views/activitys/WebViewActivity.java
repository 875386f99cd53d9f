/*
 * Hosts a ProgressWebView with an optional bottom bar of back, forward, reload and close buttons,
 * and loads a URL passed in the launching intent. onCreate reads orientation, bar visibility and
 * URL from intent extras, builds the layout in code, and registers WebNavCallback so the web view
 * can dim the buttons and finish the activity. Button clicks and the system back key drive the web
 * view's history, and back closes the activity only once that history is empty. A change to
 * landscape switches the window to fullscreen.
 */
package com.fenterex.lib.views.activitys;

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

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.decoder.StringDecoder;
import com.fenterex.ContentHeightAdjuster;
import com.fenterex.DrawableUtil;
import com.fenterex.ResourceHelper;
import com.fenterex.lib.views.weidgets.ProgressWebView;

public class WebViewActivity extends BaseActivity implements View.OnClickListener {
    /**
     * Intent extra keys read in onCreate: the URL to load, whether to show the navigation bar
     * (default true), and the requested screen orientation (default SCREEN_ORIENTATION_BEHIND).
     */
    public static final String URL_EXTRA = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String SHOW_NAV_EXTRA = StringDecoder.decode(new byte[]{}, new byte[]{});
    public static final String ORIENTATION_EXTRA = StringDecoder.decode(new byte[]{}, new byte[]{});
    /**
     * Package-private so WebNavCallback can read history state and update the back and forward
     * buttons; those two stay null when the bar is hidden.
     */
    ProgressWebView webView;
    @Nullable ImageView backButton;
    @Nullable ImageView forwardButton;
    @Nullable private ImageView reloadButton;
    @Nullable private ImageView closeButton;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Orientation is requested before any view is built; the BEHIND default follows whatever
        // orientation the activity underneath uses.
        setRequestedOrientation(getIntent().getIntExtra(ORIENTATION_EXTRA, ActivityInfo.SCREEN_ORIENTATION_BEHIND));

        webView = new ProgressWebView(this);
        webView.setViewVisibilty(new WebNavCallback(this));

        LinearLayout linearLayout = new LinearLayout(this);
        linearLayout.setOrientation(LinearLayout.VERTICAL);
        // Weight 1 lets the web view fill whatever height is left after the fixed-height divider
        // and bar added below it.
        linearLayout.addView(webView, new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT, 1));
        if (getIntent().getBooleanExtra(SHOW_NAV_EXTRA, true)) {
            LinearLayout nav = new LinearLayout(this);
            nav.setOrientation(LinearLayout.HORIZONTAL);
            nav.setBackgroundColor(Color.WHITE);
            backButton = new ImageView(this);
            backButton.setBackground(DrawableUtil.createItemBackground());
            // Back and forward start dimmed at 0.3 until WebNavCallback reports history; reload
            // and close stay fully opaque.
            backButton.setAlpha(0.3f);
            backButton.setScaleType(ImageView.ScaleType.CENTER);
            backButton.setImageResource(ResourceHelper.getDrawableId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
            forwardButton = new ImageView(this);
            forwardButton.setBackground(DrawableUtil.createItemBackground());
            forwardButton.setAlpha(0.3f);
            forwardButton.setScaleType(ImageView.ScaleType.CENTER);
            forwardButton.setImageResource(ResourceHelper.getDrawableId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
            reloadButton = new ImageView(this);
            reloadButton.setBackground(DrawableUtil.createItemBackground());
            reloadButton.setScaleType(ImageView.ScaleType.CENTER);
            reloadButton.setImageResource(ResourceHelper.getDrawableId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
            closeButton = new ImageView(this);
            closeButton.setBackground(DrawableUtil.createItemBackground());
            closeButton.setScaleType(ImageView.ScaleType.CENTER);
            closeButton.setImageResource(ResourceHelper.getDrawableId(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
            backButton.setOnClickListener(this);
            forwardButton.setOnClickListener(this);
            reloadButton.setOnClickListener(this);
            closeButton.setOnClickListener(this);
            // Zero width with weight 1 on each button splits the bar into four equal slots.
            nav.addView(backButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            nav.addView(forwardButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            nav.addView(reloadButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            nav.addView(closeButton, new LinearLayout.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1));
            View splitter = new View(this);
            splitter.setBackgroundColor(0xFFF1F1F1);
            // A 1dp divider and then a 42dp bar, converted with the display density; at density
            // 2.0 these are 2 and 84 pixels.
            linearLayout.addView(splitter, ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1, getResources().getDisplayMetrics()));
            linearLayout.addView(nav, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 42, getResources().getDisplayMetrics())));
        }
        setContentView(linearLayout, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        // A missing URL extra yields null, which is handed to the web view unchanged.
        String url = getIntent().getStringExtra(URL_EXTRA);
        webView.setWebViewLoadUrl(url);
    }

    @Override
    public final void onBackPressed() {
        // Each back press steps one page back in the web view; only with no history left does the
        // default handling finish the activity.
        if (webView.canGoBack()) webView.goBack();
        else super.onBackPressed();
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched to buttons by object identity, so only the four bar buttons trigger
        // an action.
        if (v == backButton) {
            if (webView.canGoBack()) {
                // On one particular page, step back two history entries at once
                if (StringDecoder.decode(new byte[]{}, new byte[]{}).equals(webView.getUrl()) && webView.canGoBackOrForward(-2)) {
                    // Jumping two entries requires two entries behind the current page; with only
                    // one, the else branch takes a single step instead.
                    webView.goBackOrForward(-2);
                } else {
                    webView.goBack();
                }
            }
        } else if (v == forwardButton) {
            if (webView.canGoForward()) {
                webView.goForward();
            }
        } else if (v == reloadButton) {
            // Reload and close need no history check, unlike back and forward, which do nothing
            // when their step is unavailable.
            webView.reload();
        } else if (v == closeButton) {
            finish();
        }
    }

    @Override
    public final void onConfigurationChanged(@NonNull Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Only a change to landscape sets the fullscreen flag and calls
        // ContentHeightAdjuster.assist; any other orientation leaves the window as it is.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
            ContentHeightAdjuster.assist(this);
        }
    }
}
