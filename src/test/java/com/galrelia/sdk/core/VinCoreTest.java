package com.galrelia.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import com.galrelia.sdk.ConfigLoader;
import com.galrelia.sdk.MessageDispatcher;
import com.galrelia.sdk.PreferenceStore;
import com.galrelia.sdk.SdkException;
import com.galrelia.sdk.SdkInitializer2;
import com.galrelia.sdk.TaskQueueThread;
import com.galrelia.sdk.UrlRotator;
import com.galrelia.sdk.callback.SdkCallback;
import com.galrelia.sdk.callback.SdkResult;
import com.galrelia.sdk.utils.fileprovider.UpdateProvider;
import com.sun.net.httpserver.HttpServer;
import com.welvinix.sdk.XpJni;
import com.welvinix.sdk.XpSdk;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Properties;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class VinCoreTest {

    /**
     * Starts the SDK as Android does at process start: the manifest's UpdateProvider is attached with the Application.
     * The config asset (its path and keys are hidden) and the host list (its stored key and the host are hidden) are
     * given here instead, so that the start gets past the code's reading of them.
     */
    static Application startApp() throws Exception {
        // each test is a new process: no crash handler or report thread of an earlier test's start, whose context and
        // preferences are that test's
        Thread.setDefaultUncaughtExceptionHandler(null);
        Looper.getMainLooper().getThread().setUncaughtExceptionHandler(null);
        MessageDispatcher.instance = null;
        Properties config = new Properties();
        config.setProperty(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), "00");
        ConfigLoader.properties = config;
        UrlRotator.urls = Collections.singletonList("sdk.test");
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo info = app.getPackageManager().getProviderInfo(new ComponentName(app, UpdateProvider.class), 0);
        try {
            new UpdateProvider().attachInfo(app, info);
        } catch (IllegalArgumentException blankRootName) {
            // the file provider's root name is hidden, so its path setup refuses it after onCreate, the SDK's start
        }
        return app;
    }

    @Test
    public void initSendsTheInitRequestAndAnswersTheGameWithTheOutcome() throws Exception {
        List<String> requests = Collections.synchronizedList(new ArrayList<>());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod());
            byte[] reply = "{}".getBytes();
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        try {
            Application app = startApp();
            // the hidden URL prefix is blank, so the current host setting is the whole base URL
            UrlRotator.currentHost = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort();
            List<SdkResult.InitResult> inits = Collections.synchronizedList(new ArrayList<>());
            VinSdk.getInstance().registerSdkCallback(new SdkCallback() {
                public void onInit(SdkResult.InitResult result) {
                    inits.add(result);
                }

                public void onLogin(SdkResult.LoginResult result) {
                }

                public void onPay(SdkResult.PayResult result) {
                }

                public void logout() {
                }

                public void exit() {
                }
            });
            Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
            VinSdk.getInstance().init(activity);
            // with the blank config the privacy consent counts as given, so SdkInitializer2 starts on the IO pool
            shadowOf(Looper.getMainLooper()).idle();
            // All preference keys are hidden, so every stored value shares one entry: the device-id step stops on it
            // (a flag stands where its time is read) and never reaches CoreCallback. The entry is given a stored
            // device id, and CoreCallback is called as the step calls it when no new id is found.
            PreferenceStore.putString(app, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), "stored-device-id");
            new CoreCallback(new SdkInitializer2(((VinCore) VinSdk.getInstance()).handler)).onError(new SdkException(""));
            for (int i = 0; i < 100 && inits.isEmpty(); i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
            }
            assertEquals(Collections.singletonList("GET"), requests);
            // the reply's keys are hidden, so it can't be read: the game is told that init failed, no platform loads
            assertEquals(1, inits.size());
            assertEquals(SdkResult.Code.INIT_FAIL_EXCEPTION, inits.get(0).code);
            assertNull(VinCore.sdkPlatform);
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void startCheckAnswers999OnceTheCheckCounterIsSpent() throws Exception {
        Application app = startApp();
        shadowOf(Looper.getMainLooper()).idle();
        // the counter reportData(type 32) raises, under its hidden key
        PreferenceStore.putInt(app, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), 5);
        int[] code = {0};
        XpSdk.startCheck(result -> code[0] = result);
        assertEquals(999, code[0]);
    }

    @Test
    public void lifecycleCallsQueuedBeforeInitReachTheGameWhenInitEndsBeforeTheQueueWaits() throws Exception {
        TaskQueueThread queue = new TaskQueueThread();
        List<String> ran = new ArrayList<>();
        queue.enqueue(() -> ran.add("resume"));
        // the platform loader quits the queue before its thread has begun to wait
        queue.quit();
        queue.start();
        queue.join(2000);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[resume]", ran.toString());
    }
}
