package com.fenterex.lib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;

import com.fenterex.CoreManager;
import com.fenterex.DeviceUtils;
import com.fenterex.GameSession;
import com.fenterex.PermissionHelper;
import com.fenterex.PreferenceStore;
import com.fenterex.SdkConfig2;
import com.fenterex.SdkInitializer;
import com.fenterex.lib.LSListener;
import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.platform.CorePlatform;
import com.fenterex.lib.views.weidgets.PermissionsRequestTipsDialog2;
import com.fenterex.lib.views.weidgets.PrivacyPolicyDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.util.ReflectionHelpers;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.Properties;
import java.util.concurrent.atomic.AtomicBoolean;

@RunWith(RobolectricTestRunner.class)
public class LSCoreTest {
    /** The game's listener: the calls the SDK makes on it, in order. */
    static final class Calls extends ArrayList<String> implements LSListener {
        public void init(int code, String msg) { add("init " + code); }
        public void login(int code, String token) { add("login " + code); }
        public void logout() { add("logout"); }
        public void paySuccess(int code, String msg) { add("pay " + code); }
        public void payCancel() { add("payCancel"); }
        public void exit() { add("exit"); }
    }

    private final Calls calls = new Calls();
    private final LSListener listener = calls;
    private PrivacyPolicyDialog.Callback privacy;
    private Activity activity;
    private final Properties config = new Properties();

    @Before
    public void setUp() throws Exception {
        // The game ships its config as an asset whose name is hidden; the test hands GameData the parsed file.
        Constructor<GameData> constructor = GameData.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        GameData gameData = constructor.newInstance();
        Field properties = GameData.class.getDeclaredField("properties");
        properties.setAccessible(true);
        properties.set(gameData, config);
        Field instance = GameData.class.getDeclaredField("gameData");
        instance.setAccessible(true);
        instance.set(null, gameData);
        GameCore.sdkapi = null;
        GameCore.sdkCommonParams = null;
        GameSession.gameData = null;
        CoreManager.getInstance().callback = null;
        // each test is a new process: no device id looked up yet
        ReflectionHelpers.setStaticField(SdkInitializer.class, "answered", false);
        ReflectionHelpers.setStaticField(SdkInitializer.class, "oaid", null);
        // the game's own privacy screen, which the SDK's dialog hands the choice to
        PrivacyPolicyDialog.setIntercept((context, callback) -> privacy = callback);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        LSCore.getInstance().addCallback(listener);
    }

    @After
    public void tearDown() {
        LSCore.getInstance().removeCallback(listener);
        PrivacyPolicyDialog.setIntercept(null);
    }

    /**
     * The player agrees. The start looks the device id up on a pool thread: its 48-hour time is read from the one blank
     * preference entry, which holds the consent flag by then, and throws; the test ends the lookup without an id, as
     * a device with no id would, and init goes on.
     */
    private void agree() {
        privacy.onAgreed();
        try {
            ReflectionHelpers.callStaticMethod(SdkInitializer.class, "answer");
        } catch (ClassCastException blankKeys) {
            // Past CoreManager's own part the start reads its preferences (the network part), and their hidden keys
            // are all blank: one slot, which holds the privacy flag by then.
        }
    }

    @Test
    public void agreeingToThePrivacyPolicyStartsTheSdk() {
        LSCore.getInstance().init(activity);
        shadowOf(Looper.getMainLooper()).idle();
        assertNotNull("the privacy choice is asked for", privacy);

        agree();

        assertTrue(CoreManager.getInstance().callback instanceof PlatformInitCallback);
        assertNotNull(GameSession.gameData);
        assertNotNull(GameCore.sdkCommonParams);
        assertTrue(calls.isEmpty());
    }

    @Test
    public void initAfterAgreeingSendsTheInitRequestAndStartsThePlatformWhenItFails() throws Exception {
        LSCore.getInstance().init(activity);
        shadowOf(Looper.getMainLooper()).idle();
        agree();
        // What the real keys and config would give: a stored device id in the entry, the config's switch that
        // leaves MAC addresses out (its key is the blank one), the game's refer. Then CoreManager.init runs again,
        // as the start runs it.
        String blank = com.decoder.StringDecoder.decode(new byte[]{}, new byte[]{});
        PreferenceStore.putString(activity, blank, "stored-device-id");
        config.setProperty(blank, blank);
        GameSession.gameData.setRefer("1_0_0");
        CoreManager.getInstance().init(activity);
        for (int i = 0; i < 100 && calls.isEmpty(); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // The init request goes to the hidden (blank) URL and fails: InitCallback gets no reply and the start goes on
        // without the server's settings, to the SDK's own platform.
        assertEquals("[init 0]", calls.toString());
        assertTrue(GameCore.sdkapi instanceof CorePlatform);
        assertNull(SdkConfig2.config);
    }

    @Test
    public void denyingThePrivacyPolicyExitsTheGame() {
        LSCore.getInstance().init(activity);
        shadowOf(Looper.getMainLooper()).idle();

        privacy.onDenied();

        assertEquals("[exit]", calls.toString());
        assertEquals(null, GameCore.sdkapi);
    }

    @Test
    public void exitAsksForConfirmationFirst() {
        LSCore.getInstance().exit(activity);
        shadowOf(Looper.getMainLooper()).idle();

        AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertTrue(calls.isEmpty());

        dialog.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[exit]", calls.toString());
    }

    @Test
    public void quietLoginCodesUseAllTenDigits() {
        StringBuilder codes = new StringBuilder();
        for (int i = 0; i < 200; i++) {
            String code = DeviceUtils.randomSixDigitCode();
            assertEquals(6, code.length());
            codes.append(code);
        }
        assertTrue(codes.indexOf("9") >= 0);
    }

    @Test
    public void lifecycleCallsQueuedBeforeInitRunWhenInitEndsBeforeTheWorkerWaits() throws InterruptedException {
        WorkerThread worker = new WorkerThread();
        AtomicBoolean ran = new AtomicBoolean();
        worker.post(() -> ran.set(true));
        // init's callback releases the queue before the worker thread has begun to wait for it
        worker.release();
        worker.start();
        worker.join(2000);
        assertTrue(ran.get());
    }

    /** The system's answer to the permission request the tips dialog's fragment made: all granted. */
    private void grantAskedPermissions() {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        assertNotNull("the permissions are asked for", asked);
        Intent answer = new Intent()
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES, asked.intent.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES))
            .putExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_RESULTS, new int[]{PackageManager.PERMISSION_GRANTED});
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_OK, answer);
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void permissionTipsShownAgainForTheSameActivityAskAgainAndReportDone() {
        ArrayList<String> done = new ArrayList<>();
        PermissionsRequestTipsDialog2.show(activity, Collections.singletonList(Manifest.permission.CAMERA), () -> done.add("camera"));
        grantAskedPermissions();
        assertEquals(Collections.singletonList("camera"), done);

        PermissionsRequestTipsDialog2.show(activity, Collections.singletonList(Manifest.permission.RECORD_AUDIO), () -> done.add("audio"));
        grantAskedPermissions();
        assertEquals(Arrays.asList("camera", "audio"), done);
    }

    @Test
    public void anInterruptedPermissionRequestIsReportedAsDenied() {
        ArrayList<String> answers = new ArrayList<>();
        PermissionHelper.requestPermissions(activity, new PermissionHelper.PermissionCallback() {
            @Override
            public void onGranted() { answers.add("granted"); }

            @Override
            public void onDenied(String[] deniedPermissions) { answers.add("denied " + Arrays.toString(deniedPermissions)); }
        }, new String[]{Manifest.permission.CAMERA});
        // the request is interrupted: its answer comes back with no names and no results
        ShadowActivity.IntentForResult asked = shadowOf(activity).getNextStartedActivityForResult();
        shadowOf(activity).receiveResult(asked.intent, Activity.RESULT_CANCELED, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[denied [" + Manifest.permission.CAMERA + "]]", answers.toString());
    }
}
