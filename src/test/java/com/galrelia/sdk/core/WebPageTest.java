package com.galrelia.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.webkit.SslErrorHandler;

import com.galrelia.sdk.JsBridge;
import com.galrelia.sdk.UrlRotator;
import com.galrelia.sdk.views.activitys.WebViewActivity;
import com.galrelia.sdk.views.weidgets.WebContentDialog;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class WebPageTest {

    /**
     * The game's activity. The SDK looks its resources and the connectivity service up by hidden (blank) names; it
     * answers those lookups as the real names would: the loading drawable, the button colour, the connectivity service,
     * a text ("%s", as the welcome-back line).
     */
    public static class GameActivity extends Activity {
        private Resources resources;

        @Override
        public Resources getResources() {
            if (resources == null) {
                // on the activity's own resource tables, loading classes as the app does
                resources = new Resources(getClassLoader()) {
                    @Override
                    public int getColor(int id, Theme theme) {
                        return id == 0 ? Color.BLUE : super.getColor(id, theme);
                    }

                    @Override
                    public Drawable getDrawable(int id, Theme theme) {
                        return id == 0 ? new ColorDrawable(Color.GRAY) : super.getDrawable(id, theme);
                    }

                    @Override
                    public CharSequence getText(int id) {
                        return id == 0 ? "%s" : super.getText(id);
                    }
                };
                resources.setImpl(super.getResources().getImpl());
            }
            return resources;
        }

        @Override
        public Object getSystemService(String name) {
            return super.getSystemService(name.isEmpty() ? CONNECTIVITY_SERVICE : name);
        }
    }

    /** The game asks for its configured page (action 2101); the SDK opens it in a web dialog. */
    private static WebContentDialog openConfiguredPage(List<String> results) {
        Activity activity = Robolectric.buildActivity(GameActivity.class).setup().get();
        VinSdk.getInstance().setGameActivity(activity);
        // the page's address comes in the init reply, under a hidden key (LoginPresenter keeps it): the test gives it
        UrlRotator.tracker.cachedUri = Uri.parse("https://sdk.test/vip");
        assertTrue(VinSdk.getInstance().isSupportAction(2101));
        VinSdk.getInstance().execAction(activity, 2101, (code, message) -> results.add(code + ":" + message));
        shadowOf(Looper.getMainLooper()).idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof WebContentDialog && dialog.isShowing());
        return (WebContentDialog) dialog;
    }

    @Test
    public void theConfiguredPageLoadsInTheSdkWebDialog() {
        WebContentDialog dialog = openConfiguredPage(new ArrayList<>());
        assertEquals("https://sdk.test/vip", shadowOf(dialog.webView).getLastLoadedUrl());
    }

    @Test
    public void aPagesExecCallReachesTheGameThroughExecAction() {
        List<String> vip = new ArrayList<>();
        // the game lets the SDK drive its VIP button
        VinSdk.getInstance().execAction(null, 2103, (code, message) -> vip.add(code + ":" + message));
        WebContentDialog dialog = openConfiguredPage(new ArrayList<>());
        // every JS interface name is hidden, so the page sees the bridge added last: the SDK's JsBridge
        JsBridge bridge = (JsBridge) shadowOf(dialog.webView).getJavascriptInterface("");
        // the event name and the body's keys are hidden too: the page names action 2104 under the blank key
        bridge.exec("", "{\"\":2104}");
        assertEquals("[1000:, 1:]", vip.toString());
    }

    @Test
    public void aCertificateErrorCancelsTheLoadAndTheErrorViewsButtonDoesNotProceed() {
        WebContentDialog dialog = openConfiguredPage(new ArrayList<>());
        SslAnswers handler = new SslAnswers();
        shadowOf(dialog.webView).getWebViewClient().onReceivedSslError(dialog.webView, handler,
                new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, "https://sdk.test/vip"));
        // the user taps the error view's button
        dialog.webView.getErrorLayout().hintView.performClick();
        assertEquals("[cancel]", handler.answers.toString());
    }

    @Test
    public void aDownloadNoAppCanOpenLeavesThePageShowing() {
        WebContentDialog dialog = openConfiguredPage(new ArrayList<>());
        // as on a device, an intent no installed app handles is refused
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(dialog.webView).getDownloadListener().onDownloadStart("https://sdk.test/game.apk", "", "", "application/octet-stream", 1);
        assertTrue(dialog.isShowing());
    }

    @Test
    public void backOnTheWebScreensFirstPageClosesIt() {
        // the extras' keys are hidden and blank: the address stands in the one slot
        Intent page = new Intent().putExtra(WebViewActivity.EXTRA_URL, "https://sdk.test/vip");
        ActivityController<WebViewActivity> controller = Robolectric.buildActivity(WebViewActivity.class, page);
        WebViewActivity screen = controller.get();
        // its web view looks its loading drawable up by a hidden (blank) name: the screen answers it as the game does
        ReflectionHelpers.setField(screen, "mResources", Robolectric.buildActivity(GameActivity.class).get().getResources());
        controller.setup();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    /** A certificate error's handler, which records the SDK's answers to it. */
    public static class SslAnswers extends SslErrorHandler {
        public final List<String> answers = new ArrayList<>();

        @Override
        public void proceed() {
            answers.add("proceed");
        }

        @Override
        public void cancel() {
            answers.add("cancel");
        }
    }
}
