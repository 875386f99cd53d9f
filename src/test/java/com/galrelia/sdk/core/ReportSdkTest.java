/*
 * Two Robolectric tests each start the app through VinCoreTest.startApp and then drive the SDK's
 * VinSdk singleton. The first shows the privacy dialog, calls its deny path and waits until the
 * registered callback's exit fires. The second points the static UrlRotator.currentHost at a
 * loopback HttpServer and checks that logAction sends a POST with a JSON body there. The SDK
 * replies through the main looper and other threads, so the tests loop on sleeping and idling that
 * looper, or block on a queue, before they assert.
 */
package com.galrelia.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.res.Resources;
import android.graphics.Color;
import android.os.Looper;

import com.galrelia.sdk.PreferenceStore;
import com.galrelia.sdk.SdkInitializer2;
import com.galrelia.sdk.UrlRotator;
import com.galrelia.sdk.bean.RoleEvent;
import com.galrelia.sdk.callback.SdkCallback;
import com.galrelia.sdk.callback.SdkResult;
import com.galrelia.sdk.views.weidgets.PrivacyDeniedCallback;
import com.galrelia.sdk.views.weidgets.PrivacyPolicyDialog;
import com.sun.net.httpserver.HttpServer;
import com.welvinix.sdk.XpJni;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ReportSdkTest {

    /**
     * Only exit records anything, setting the flag the deny test waits on; the other callbacks
     * ignore their results.
     */
    private static SdkCallback onExit(AtomicBoolean exited) {
        return new SdkCallback() {
            public void onInit(SdkResult.InitResult result) {
            }

            public void onLogin(SdkResult.LoginResult result) {
            }

            public void onPay(SdkResult.PayResult result) {
            }

            public void logout() {
            }

            public void exit() {
                exited.set(true);
            }
        };
    }

    @Test
    public void denyingThePrivacyPolicyExitsTheGame() throws Exception {
        VinCoreTest.startApp();
        AtomicBoolean exited = new AtomicBoolean();
        VinSdk.getInstance().registerSdkCallback(onExit(exited));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // the dialog's link colour is looked up by a hidden name (and no res/ ships): its context answers that lookup
        Resources resources = new Resources(activity.getAssets(), activity.getResources().getDisplayMetrics(), activity.getResources().getConfiguration()) {
            @Override
            public int getColor(int id, Theme theme) {
                // Android's identifier lookup returns 0 for a name it can't find, so id 0 is
                // answered with blue; every other id still goes to the activity's real resources.
                return id == 0 ? Color.BLUE : super.getColor(id, theme);
            }
        };
        // Only getResources is replaced, so the dialog gets the colour above while every other
        // context call reaches the activity.
        Context context = new ContextWrapper(activity) {
            @Override
            public Resources getResources() {
                return resources;
            }
        };
        // the dialog init shows while the policy is not agreed, with the callback init gives it
        PrivacyPolicyDialog dialog = new PrivacyPolicyDialog(context, new SdkInitializer2(((VinCore) VinSdk.getInstance()).handler));
        // every preference key is hidden, so the start's flag holds the entry where the denial reads its stored client id
        PreferenceStore.putString(activity, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), "stored-client-id");
        // what the confirm dialog's deny button calls
        new PrivacyDeniedCallback(dialog).onDenied();
        // Up to 100 rounds of 50 ms, about 5 s, each idling the main looper so that work posted
        // from other threads runs; if exit never fires, the assertion below fails.
        for (int i = 0; i < 100 && !exited.get(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(exited.get());
    }

    @Test
    public void aLoggedActionIsPostedToTheReportUrl() throws Exception {
        BlockingQueue<String[]> requests = new ArrayBlockingQueue<>(4);
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            ByteArrayOutputStream body = new ByteArrayOutputStream();
            // The whole body is read before replying, so the client's POST completes, and its text
            // is kept with the method and path.
            try (InputStream in = exchange.getRequestBody()) {
                in.transferTo(body);
            }
            requests.add(new String[]{exchange.getRequestMethod(), exchange.getRequestURI().getPath(), body.toString()});
            // A length of -1 tells HttpServer the reply has no body.
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        try {
            VinCoreTest.startApp();
            // the hidden URL prefix and path are blank, so the current host setting is the base URL
            UrlRotator.currentHost = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            VinSdk.getInstance().logAction(activity, new RoleEvent(RoleEvent.LOG_EID_ENTER));
            // poll gives null after 5 s with no request, and reading request[0] then throws,
            // failing the test.
            String[] request = requests.poll(5, TimeUnit.SECONDS);
            assertEquals("POST", request[0]);
            assertEquals("/" + RoleEvent.LOG_EID_ENTER, request[1]);
            // Parsing is the only check of the body: anything that isn't a JSON object throws
            // JSONException.
            new JSONObject(request[2]);
        } finally {
            // Stopping in finally frees the port even when an assertion above fails.
            server.stop(0);
        }
    }
}
