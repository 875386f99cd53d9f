package com.fenterex.lib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.webkit.ConsoleMessage;

import com.decoder.StringDecoder;
import com.fenterex.AsyncExecutors;
import com.fenterex.ClickThrottle;
import com.fenterex.HostManager;
import com.fenterex.PreferenceStore;
import com.fenterex.UserInfo2;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.model.order.LSOrder;
import com.fenterex.lib.platform.CorePlatform;
import com.fenterex.lib.views.weidgets.ProgressWebView;
import com.galrelia.sdk.core.UpdateDialogTest;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Constructor;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Properties;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
public class LSPayTest {
    private static final String BLANK = StringDecoder.decode(new byte[]{}, new byte[]{});
    private final LSCoreTest.Calls calls = new LSCoreTest.Calls();
    private final BlockingQueue<String> requests = new ArrayBlockingQueue<>(8);
    private final CountDownLatch mainWentOn = new CountDownLatch(1);
    private HttpServer server;
    private Activity game;

    @Before
    public void startSdkAndServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            String request = exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath();
            try {
                // a posted report is answered once the main thread has gone on past it, or after a second
                requests.add(request.startsWith("POST") && !mainWentOn.await(1, TimeUnit.SECONDS) ? request + " (held the main thread)" : request);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // the game's config (its asset name is hidden) and the host it names (under a hidden key)
        Constructor<GameData> constructor = GameData.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        GameData gameData = constructor.newInstance();
        ReflectionHelpers.setField(gameData, "properties", new Properties());
        ReflectionHelpers.setStaticField(GameData.class, "gameData", gameData);
        ReflectionHelpers.setStaticField(HostManager.class, "host", "http://127.0.0.1:" + server.getAddress().getPort());
        game = Robolectric.buildActivity(Activity.class).setup().get();
        LSCore.getInstance().setContext(game);
        LSCore.getInstance().addCallback(calls);
        // each test is a new player: no earlier tap to throttle this one's pay
        ReflectionHelpers.<HashMap<?, ?>>getStaticField(ClickThrottle.class, "lastCallTimes").clear();
        // the platform the start loads once init is through
        GameCore.sdkapi = new CorePlatform(game, gameData, calls);
        // what an earlier start would have kept: the device id (the order reads it), in the one blank-keyed entry
        PreferenceStore.putString(game, BLANK, "stored-device-id");
    }

    @After
    public void stopServer() throws Exception {
        LSCore.getInstance().removeCallback(calls);
        GameCore.sdkapi = null;
        CoreData.getInstance().setUser(null);
        ReflectionHelpers.setStaticField(HostManager.class, "host", null);
        // a reply can't be read under its hidden keys: it is dropped here, not to reach a later test's main looper
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncExecutors.getCachedExecutor();
        for (int i = 0; i < 100 && pool.getActiveCount() > 0; i++) {
            Thread.sleep(50);
        }
        ((Handler) ReflectionHelpers.getField(AsyncExecutors.getMainThreadExecutor(), "handler")).removeCallbacksAndMessages(null);
        server.stop(0);
    }

    private static LSOrder order() {
        LSOrder order = new LSOrder();
        order.setDpid("gems_60");
        order.setMoney(600);
        return order;
    }

    @Test
    public void payingWhileLoggedInSendsTheOrderRequest() throws Exception {
        UserInfo2 player = new UserInfo2();
        player.setAccount("player1");
        player.setToken("token");
        CoreData.getInstance().setUser(player);

        LSCore.getInstance().pay(game, order());
        shadowOf(Looper.getMainLooper()).idle();

        // both request modes are hidden (blank), so the order goes as a GET to the pay address, the host here
        assertEquals("GET /", requests.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void aPagesErrorIsReportedOffTheMainThread() throws Exception {
        // The report's request method is hidden (blank), which HttpURLConnection refuses: the host is reached through
        // UpdateDialogTest's "loopback:" connection, which leaves the method to the connection (a post, with a body).
        Class.forName(UpdateDialogTest.class.getName());
        ReflectionHelpers.setStaticField(HostManager.class, "host", "loopback://127.0.0.1:" + server.getAddress().getPort());
        ProgressWebView page = new ProgressWebView(game);

        shadowOf(page).getWebChromeClient().onConsoleMessage(new ConsoleMessage("boom", "https://sdk.test/page.js", 3, ConsoleMessage.MessageLevel.ERROR));
        mainWentOn.countDown();

        assertEquals("POST /", requests.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void payingWhileLoggedOutIsRefusedWithoutARequest() throws Exception {
        LSCore.getInstance().pay(game, order());
        shadowOf(Looper.getMainLooper()).idle();

        assertEquals("[pay -1]", calls.toString());
        assertNull(requests.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void reportDataOfALevelEventReachesTheTrackers() throws Exception {
        // 35 is the level event; its key is hidden (blank), as are those of the fields the SDK adds to the same JSON
        JSONObject levelUp = new JSONObject() {
            @Override
            public JSONObject put(String name, Object value) throws JSONException {
                return has(name) ? this : super.put(name, value);
            }
        }.put(BLANK, 35);
        try {
            startTrackers(true);
            LSCore.getInstance().reportData(levelUp);
        } finally {
            startTrackers(false);
        }

        // the level, read under its own blank key, is the event's 35
        assertEquals("onEventUpdateLevel 35", ShadowLog.getLogsForTag("GameReportHelper").get(0).msg);
        assertEquals("onGameUpgradeRole 35", ShadowLog.getLogsForTag("TurboAgent").get(0).msg);
    }

    /**
     * The trackers look their SDKs up by hidden (blank) class names, so none counts as present: the AppLog and Turbo
     * wrappers are given what the real names and their start would have given (present and started), then taken back.
     */
    private static void startTrackers(boolean started) throws ClassNotFoundException {
        for (String tracker : new String[]{"AppLogTracker", "TurboTracker"}) {
            Object instance = ReflectionHelpers.callStaticMethod(Class.forName("com.fenterex.lib.ad.action." + tracker), "getInstance");
            ReflectionHelpers.setField(instance, "classPresent", started);
            ReflectionHelpers.setField(instance, "initialized", started);
        }
    }

    @Test
    public void rewardVideoWithNoAdsIsRefusedAsMultiAdManagerAnswers() {
        List<String> results = new ArrayList<>();
        // no ad SDK has registered its class with MultiAdManager, so the init reply's ads start none
        assertFalse(LSCore.getInstance().isSupportAction(1001));
        LSCore.getInstance().execAction(game, 1001, (code, value) -> results.add(code + ":" + value));
        assertEquals("[-10087:]", results.toString());
    }
}
