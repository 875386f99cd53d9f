package com.fenterex.lib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.net.http.SslCertificate;
import android.net.http.SslError;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import com.fenterex.HostManager;
import com.fenterex.SdkConfig2;
import com.fenterex.lib.utils.ActionListener;
import com.fenterex.lib.views.activitys.WebViewActivity;
import com.fenterex.lib.views.weidgets.FullScreenWebDialog;
import com.fenterex.lib.views.weidgets.ProgressWebView;
import com.galrelia.sdk.core.WebPageTest;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LSActionTest {
    private final List<String> results = new ArrayList<>();
    private final ActionListener<Integer, String> listener = (code, value) -> results.add(code + ":" + value);
    private Activity activity;

    @Before
    public void setUp() throws Exception {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LSCore.getInstance().setContext(activity);
        // The game's config names the host; its key is hidden, so the test hands HostManager the host it would read.
        Field host = HostManager.class.getDeclaredField("host");
        host.setAccessible(true);
        host.set(null, "https://sdk.example");
    }

    @After
    public void tearDown() throws Exception {
        Field host = HostManager.class.getDeclaredField("host");
        host.setAccessible(true);
        host.set(null, null);
        SdkConfig2.userAgent = null;
        ReflectionHelpers.setStaticField(HostManager.class, "serviceUrl", null);
    }

    @Test
    public void webActionsOpenFullScreenPages() {
        // no VIP-service page in the init reply: its button isn't offered
        assertFalse(LSCore.getInstance().isSupportAction(2101));
        // the init reply's page, which InitCallback keeps (its key is hidden)
        ReflectionHelpers.setStaticField(HostManager.class, "serviceUrl", "https://sdk.example/vip");
        assertTrue(LSCore.getInstance().isSupportAction(2101));
        LSCore.getInstance().execAction(activity, 2101, listener);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog vip = ShadowDialog.getLatestDialog();
        assertTrue(vip instanceof FullScreenWebDialog && vip.isShowing());
        assertEquals("https://sdk.example/vip", shadowOf(findWebView(vip.getWindow().getDecorView())).getLastLoadedUrl());

        // the init reply fills the privacy page's address
        SdkConfig2.userAgent = "https://sdk.example/privacy";
        LSCore.getInstance().execAction(activity, 2102, listener);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog privacy = ShadowDialog.getLatestDialog();
        assertTrue(privacy instanceof FullScreenWebDialog && privacy != vip && privacy.isShowing());
        assertEquals("https://sdk.example/privacy", shadowOf(findWebView(privacy.getWindow().getDecorView())).getLastLoadedUrl());
        assertEquals("[1000:]", results.toString());
    }

    @Test
    public void aCertificateErrorCancelsTheLoadAndTheErrorViewsButtonDoesNotProceed() {
        // the error view's title is looked up by a hidden name: WebPageTest's activity gives a text for it
        Activity game = Robolectric.buildActivity(WebPageTest.GameActivity.class).setup().get();
        LSCore.getInstance().setContext(game);
        ReflectionHelpers.setStaticField(HostManager.class, "serviceUrl", "https://sdk.example/vip");
        LSCore.getInstance().execAction(game, 2101, listener);
        shadowOf(Looper.getMainLooper()).idle();
        ProgressWebView page = (ProgressWebView) findWebView(ShadowDialog.getLatestDialog().getWindow().getDecorView());
        WebPageTest.SslAnswers handler = new WebPageTest.SslAnswers();
        shadowOf(page).getWebViewClient().onReceivedSslError(page, handler,
                new SslError(SslError.SSL_UNTRUSTED, (SslCertificate) null, "https://sdk.example/vip"));
        // the user taps the error view's button
        ((View) ReflectionHelpers.getField(page.getErrorLayout(), "confirmButton")).performClick();
        assertEquals("[cancel]", handler.answers.toString());
    }

    @Test
    public void aDownloadNoAppCanOpenLeavesThePageShowing() {
        ReflectionHelpers.setStaticField(HostManager.class, "serviceUrl", "https://sdk.example/vip");
        LSCore.getInstance().execAction(activity, 2101, listener);
        shadowOf(Looper.getMainLooper()).idle();
        Dialog vip = ShadowDialog.getLatestDialog();
        // as on a device, an intent no installed app handles is refused
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
        shadowOf(findWebView(vip.getWindow().getDecorView())).getDownloadListener().onDownloadStart("https://sdk.example/game.apk", "", "", "application/octet-stream", 1);
        assertTrue(vip.isShowing());
    }

    @Test
    public void aBroadcastErrorMessageReachesThePagesScriptEscaped() {
        ProgressWebView page = new ProgressWebView(activity);
        ProgressWebView.broadcastError("can't load");
        // the script's quotes and its function's name are hidden (blank): the message is what stays
        assertTrue(shadowOf(page).getLastEvaluatedJavascript().startsWith("can\\'t"));
    }

    @Test
    public void vipButtonCallbackFiresWithThePagesValue() {
        List<String> vip = new ArrayList<>();
        LSCore.getInstance().execAction(activity, 2103, (code, value) -> vip.add(code + ":" + value));
        assertEquals("[1000:]", vip.toString());

        // the value stands under a hidden JSON key, which is blank here
        LSCore.getInstance().execAction(activity, 2104, "{\"\":0}", listener);
        assertEquals("[1000:, 0:]", vip.toString());
        assertEquals("[1000:]", results.toString());
    }

    @Test
    public void unknownActionIsRefused() {
        assertFalse(LSCore.getInstance().isSupportAction(4242));
        LSCore.getInstance().execAction(activity, 4242, listener);
        assertEquals("[-10087:]", results.toString());
    }

    @Test
    public void deleteAccountOpensTheWebPage() {
        LSCore.getInstance().deleteAccount(activity);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), started.getComponent().getClassName());

        // The extras' keys are hidden and blank, so the nav flag put last holds the one slot; the test starts the
        // page with the address under that key, as the real keys would have kept it.
        Intent page = new Intent(started).putExtra(WebViewActivity.URL_EXTRA, HostManager.uriConfig.getDeleteAccountUrl());
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(200));
        assertEquals(HostManager.uriConfig.getDeleteAccountUrl(), shadowOf(findWebView(screen.getWindow().getDecorView())).getLastLoadedUrl());
    }

    @Test
    public void backOnTheDeleteAccountPagesFirstPageClosesIt() {
        LSCore.getInstance().deleteAccount(activity);
        // the address stands under the extras' one blank key, as in deleteAccountOpensTheWebPage
        Intent page = new Intent(shadowOf(activity).getNextStartedActivity()).putExtra(WebViewActivity.URL_EXTRA, HostManager.uriConfig.getDeleteAccountUrl());
        WebViewActivity screen = Robolectric.buildActivity(WebViewActivity.class, page).setup().get();
        screen.onBackPressed();
        assertTrue(screen.isFinishing());
    }

    private static WebView findWebView(View view) {
        if (view instanceof WebView) {
            return (WebView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                WebView found = findWebView(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
