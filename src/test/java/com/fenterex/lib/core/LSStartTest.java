package com.fenterex.lib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.os.Looper;

import com.decoder.StringDecoder;
import com.fenterex.HostManager;
import com.fenterex.PluginManager;
import com.fenterex.PreferenceStore;
import com.fenterex.lib.app.LSApplication;
import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.service.OnlineService;
import com.fenterex.lib.utils.fileprovider.LSUpdateProvider;

import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowSystemClock;

import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LSStartTest {
    private static final String BLANK = StringDecoder.decode(new byte[]{}, new byte[]{});

    @Test
    public void theProviderStartsPluginManagerWhichTracksTheActivityInFront() throws Exception {
        // each test is a new process: PluginManager starts once per process
        Field started = PluginManager.class.getDeclaredField("application");
        started.setAccessible(true);
        started.set(PluginManager.getInstance(), null);
        Field config = GameData.class.getDeclaredField("gameData");
        config.setAccessible(true);
        config.set(null, null);
        Application app = RuntimeEnvironment.getApplication();
        // the manifest's Application, kept as it is attached, before the providers start (the trackers take it)
        assertSame(app, LSApplication.getInstance());
        ProviderInfo info = app.getPackageManager().getProviderInfo(new ComponentName(app, LSUpdateProvider.class), 0);
        try {
            new LSUpdateProvider().attachInfo(app, info);
        } catch (NullPointerException blankConfigName) {
            // the start ends with the trackers' first-open filter, which reads the game's config: its asset name is
            // hidden (with it, the file provider's blank root name is refused after onCreate)
        }
        assertSame(app, PluginManager.getInstance().getAppContext());

        ActivityController<Activity> game = Robolectric.buildActivity(Activity.class).setup();
        assertSame(game.get(), PluginManager.getInstance().getCurrentActivity());
        Activity page = Robolectric.buildActivity(Activity.class).setup().get();
        assertSame(page, PluginManager.getInstance().getCurrentActivity());
        page.finish();
        game.resume();
        assertSame(game.get(), PluginManager.getInstance().getCurrentActivity());
        game.pause().stop().destroy();
        assertNull(PluginManager.getInstance().getCurrentActivity());
    }

    @Test
    public void reportingTheEnterGameEventStartsTheOnlineTimeService() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        LSCore.getInstance().setContext(activity);
        // what an earlier start would have kept: the device id, in the one entry the blank preference keys share
        PreferenceStore.putString(activity, BLANK, "stored-device-id");
        // 32 is the enter-game event. Its key is hidden (blank), and so are those of the fields the SDK adds to the
        // same JSON (device id, common params); under the real keys those are other entries and the type stays.
        JSONObject enterGame = new JSONObject() {
            @Override
            public JSONObject put(String name, Object value) throws JSONException {
                return has(name) ? this : super.put(name, value);
            }
        }.put(BLANK, 32);

        LSCore.getInstance().reportData(enterGame);
        shadowOf(Looper.getMainLooper()).idle();

        Intent started = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(OnlineService.class.getName(), started.getComponent().getClassName());
        assertEquals(enterGame.toString(), started.getStringExtra(BLANK));
    }

    @Test
    @Config(instrumentedPackages = "com.fenterex.lib.service") // its clock is then Robolectric's, which the test moves
    public void theOnlineTimeServiceReportsWhenTheScreenGoesOffMoreThanAMinuteAfterItLastDid() throws Exception {
        List<String> reports = Collections.synchronizedList(new ArrayList<>());
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            reports.add(exchange.getRequestURI().toString());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        Field host = HostManager.class.getDeclaredField("host");
        host.setAccessible(true);
        try {
            // The game's config names the host and the server's config the report interval (over 40: every 25
            // minutes here); their keys are hidden, so the test gives them: a loopback server, the stored interval.
            host.set(null, "http://127.0.0.1:" + server.getAddress().getPort());
            Application app = RuntimeEnvironment.getApplication();
            PreferenceStore.putString(app, BLANK, "45");
            Intent intent = new Intent(app, OnlineService.class).putExtra(BLANK, new JSONObject().put(BLANK, 32).toString());
            Robolectric.buildService(OnlineService.class, intent).create().startCommand(0, 1);
            awaitReports(reports, 1);

            // the screen broadcasts' actions are hidden (blank) too, so each one is taken as the screen going off
            ShadowSystemClock.advanceBy(Duration.ofSeconds(30));
            app.sendBroadcast(new Intent(BLANK));
            ShadowSystemClock.advanceBy(Duration.ofSeconds(90));
            app.sendBroadcast(new Intent(BLANK));
            awaitReports(reports, 2);
            Thread.sleep(300);
            assertEquals(2, reports.size());
        } finally {
            host.set(null, null);
            server.stop(0);
        }
    }

    private static void awaitReports(List<String> reports, int count) throws InterruptedException {
        for (int i = 0; i < 100 && reports.size() < count; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(50);
        }
        assertEquals(count, reports.size());
    }
}
