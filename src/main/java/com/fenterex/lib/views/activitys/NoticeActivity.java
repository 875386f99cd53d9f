/*
 * Full-screen page showing a notice from a URL passed in the launching intent. onCreate builds a
 * ProgressWebView, overlays a close button at the top end and a round hint label at the bottom
 * end, and attaches a JavaScript bridge. The web view reports back through the
 * ViewVisibilityCallback methods implemented here. Exits report to the CoreData listener as
 * follows: -1 when there is no URL; -2 from the close button, the hint label, back on most pages,
 * or a destroy without finish() under a singleTask launcher; payCancel when back is pressed on one
 * fixed page. closeWeb finishes without reporting.
 */
package com.fenterex.lib.views.activitys;

import android.content.pm.ActivityInfo;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.views.weidgets.ProgressWebView;
import com.fenterex.ResourceHelper;
import com.fenterex.SdkLog;
import com.fenterex.WindowUtils;
import com.fenterex.DeviceUtils;
import com.decoder.StringDecoder;

/**
 * 公告通知页面
 */
public class NoticeActivity extends BaseActivity implements ProgressWebView.ViewVisibilityCallback {
    private ProgressWebView webView;

    private String url;
    private ImageView closeButton;
    /**
     * Set by finish(). It lets onDestroy tell an explicit finish from the system destroying the
     * activity.
     */
    private boolean finishCalled;

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WindowUtils.hideSystemBars(getWindow());
        String tag = SdkLog.TAG;
        url = getIntent().getStringExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
        webView = new ProgressWebView(this,null);
        setContentView(webView,new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.MATCH_PARENT));
        // Without a URL nothing can load, so the listener gets code -1 and the activity finishes.
        // finish() does not return from onCreate, so the views below are still built.
        if (!TextUtils.isEmpty(url)){
            webView.setActivity(this);
            webView.loadPage(url,0,false);
        }else {
            ToastUtil.toast(this,StringDecoder.decode(new byte[]{}, new byte[]{}));
            CoreData.getInstance().getListener().paySuccess(-1,StringDecoder.decode(new byte[]{}, new byte[]{}));
            finish();
        }

        // create close button
        closeButton = new ImageView(this);
        closeButton.setImageResource(android.R.drawable.ic_menu_close_clear_cancel);
        closeButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                CoreData.getInstance().getListener().paySuccess(-2,StringDecoder.decode(new byte[]{}, new byte[]{}));
                finish();
            }
        });
            // 24 dp converted to pixels for the screen density. For example, at density 2.0 this
            // gives a 48 px margin on every side.
            int margin = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 24, getResources().getDisplayMetrics());
            FrameLayout.LayoutParams closeLayoutParams = new FrameLayout.LayoutParams(
                    FrameLayout.LayoutParams.WRAP_CONTENT,
                    FrameLayout.LayoutParams.WRAP_CONTENT, Gravity.END);
            closeLayoutParams.setMargins(margin,margin,margin,margin);
            ((FrameLayout)findViewById(android.R.id.content)).addView(closeButton, closeLayoutParams);

        // With this activity registered, the web view can hide the close button through setGone
        // and finish the page through closeWeb.
        webView.setViewVisibilty(this);
        webView.addJavascriptInterface(new NoticeJsBridge(this,webView, new NoticeDismissListener(this)), StringDecoder.decode(new byte[]{}, new byte[]{}));
        hintView = new TextView(this);
        hintView.setText(ResourceHelper.getString(this, StringDecoder.decode(new byte[]{}, new byte[]{})));
        hintView.setTextSize(15f);
        GradientDrawable gradientDrawable = new GradientDrawable();
        gradientDrawable.setShape(GradientDrawable.OVAL);
        gradientDrawable.setColor(ResourceHelper.getColor(this,StringDecoder.decode(new byte[]{}, new byte[]{}) ));
        // 0.8 * 255 = 204, so the circle is about 80% opaque.
        gradientDrawable.setAlpha((int) (0.8* 255));
        hintView.setBackground(gradientDrawable);
        hintView.setTextColor(Color.WHITE);
        hintView.setVisibility(View.INVISIBLE);
        hintView.setGravity(Gravity.CENTER);
        // 4 dp in pixels, and the margin below is twice that. For example, at density 2.0 the
        // padding is 8 px and the margin is 16 px.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 4, getResources().getDisplayMetrics());
        hintView.setPadding(padding,padding,padding,padding);
        FrameLayout.LayoutParams hintViewParent = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        hintViewParent.gravity = Gravity.END|Gravity.BOTTOM;

        int hintMargin = padding * 2;
        hintViewParent.setMargins(hintMargin,hintMargin,hintMargin,hintMargin);
        hintView.setOnClickListener(new View.OnClickListener() {
            @Override
            public final void onClick(View v) {
                CoreData.getInstance().getListener().paySuccess(-2,StringDecoder.decode(new byte[]{}, new byte[]{}));
                finish();
            }
        });

        // Runs after layout, once the measured width is known. Setting the height to that width
        // turns the oval into a circle.
        hintView.post(new Runnable() {
            @Override
            public final void run() {
                hintView.setHeight(hintView.getMeasuredWidth());
            }
        });
        addContentView(hintView,hintViewParent);
    }
    TextView hintView ;

    @Override
    public final void finish() {
        // Recorded before super.finish() so that onDestroy, which runs later, sees it.
        finishCalled = true;
        super.finish();
    }

    @Override
    public final void setGone() {
        if (closeButton != null)
        closeButton.setVisibility(View.INVISIBLE);
    }
    @Override
    public final void onBackPressed() {
        // Back moves through web history unless the page is the fixed address compared below.
        // Otherwise the activity closes, reporting payCancel on that page or when there is no web
        // view, and -2 from any other page.
        String url = webView == null ? null : webView.getUrl();
        if (webView != null && webView.canGoBack() && !StringDecoder.decode(new byte[]{}, new byte[]{}).equals(url)) {
            webView.goBack();
        } else {
            if (CoreData.getInstance().getListener() != null) {
                if (webView == null || StringDecoder.decode(new byte[]{}, new byte[]{}).equals(url))
                    CoreData.getInstance().getListener().payCancel();
                else
                    CoreData.getInstance().getListener().paySuccess(-2,StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            super.onBackPressed();
        }
    }

    @Override
    protected final void onPause() {
        super.onPause();
        // Zero animations remove the transition when the activity leaves the foreground.
        overridePendingTransition(0, 0);
    }

    @Override
    protected final void onDestroy() {
        super.onDestroy();
        if (webView != null) webView.destroy();
        String tag = SdkLog.TAG;
        // Only a destroy that did not go through finish() reaches this check. Even then, -2 is
        // reported only when the launcher activity uses singleTask launch mode.
        if (!finishCalled) {
            ActivityInfo launcherActivityInfo = DeviceUtils.getLauncherActivity(this);
            if (launcherActivityInfo != null && launcherActivityInfo.launchMode == ActivityInfo.LAUNCH_SINGLE_TASK) {
                CoreData.getInstance().getListener().paySuccess(-2,StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
        }
    }

    @Override
    public final void getWebTitle(String s) {

    }

    @Override
    public final void backToHome() {

    }

    @Override
    public final void setVisible() {

    }

    @Override
    public final void closeWeb() {
        // Goes through the overridden finish(), so finishCalled is set and onDestroy reports
        // nothing.
        finish();
    }
}
