/*
 * Robolectric tests of SdkBridgeStatic. The sdk_type meta-data decides which SDK's CoreData gets
 * the game's activity on init, and SDK callbacks return as JavaScript strings recorded in
 * CocosJavascriptJavaBridge.evaluated. setUp clears that record and the current activity, so each
 * test starts with no activity.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.util.Log;

import com.cocos.lib.CocosJavascriptJavaBridge;
import com.fenterex.lib.core.LSCore;
import com.galrelia.sdk.callback.SdkResult;

import java.util.Collections;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class SdkBridgeTest {

    @Before
    public void setUp() {
        // The record is static and shared by every test, so it is emptied first.
        CocosJavascriptJavaBridge.evaluated.clear();
        SdkBridgeFactory.setCurrentActivity(null);
    }

    /**
     * The game's Activity, in an app whose sdk_type meta-data names the given SDK.
     */
    private static Activity gameActivity(String sdkType) {
        Application app = RuntimeEnvironment.getApplication();
        // The meta-data is written into the package info Robolectric serves, before the activity
        // is built and registered.
        shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName())
                .applicationInfo.metaData.putString(SdkBridgeFactory.META_DATA_SDK_TYPE, sdkType);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        SdkBridgeFactory.setCurrentActivity(activity);
        return activity;
    }

    @Test
    public void initWithTheVinSettingReachesVinSdkAndItsCallbackReachesJavaScript() {
        Activity activity = gameActivity("vin");
        SdkBridgeStatic.init();

        assertSame(activity, com.galrelia.sdk.core.CoreData.getInstance().getActivity());
        // Fires the vin SDK's init listener directly; code 1002 and message "fail" must come back
        // as onSdkInit(1002,"fail").
        com.galrelia.sdk.core.CoreData.getInstance().getListener().onInit(new SdkResult.InitResult(1002, "fail"));
        assertTrue(CocosJavascriptJavaBridge.evaluated.contains("onSdkInit(1002,\"fail\")"));
    }

    @Test
    public void initWithTheLSSettingReachesLSCoreAndItsCallbackReachesJavaScript() {
        Activity activity = gameActivity("ls");
        SdkBridgeStatic.init();

        assertSame(activity, com.fenterex.lib.CoreData.getInstance().getActivity());
        // The LS exit callback reaches JavaScript as onSdkExit(0,"").
        com.fenterex.lib.CoreData.getInstance().getListener().exit();
        assertTrue(CocosJavascriptJavaBridge.evaluated.contains("onSdkExit(0,\"\")"));
    }

    @Test
    public void theLSSdkControlsTheVipButtonThroughJavaScript() {
        Activity activity = gameActivity("ls");
        assertTrue(SdkBridgeStatic.isSupportSdkCtrlVipBtn());

        // Registering answers 1000 at once, so it is the only entry so far.
        SdkBridgeStatic.onSdkCtrlVipListener();
        assertEquals(Collections.singletonList("onSdkCtrlVip(1000,\"\")"), CocosJavascriptJavaBridge.evaluated);
        // the SDK's own pages fire the registered listener with action 2104
        LSCore.getInstance().execAction(activity, 2104, null);
        // The SDK action then adds a second entry, with code 1.
        assertEquals("onSdkCtrlVip(1,\"\")", CocosJavascriptJavaBridge.evaluated.get(1));
    }

    @Test
    public void aCallBeforeTheGameSetsItsActivityDoesNothing() {
        // setUp left no activity, so init only logs the error and evaluates no JavaScript, and the
        // version falls back to "unknown".
        SdkBridgeStatic.init();

        assertEquals("unknown", SdkBridgeStatic.getSDKVersion());
        assertTrue(CocosJavascriptJavaBridge.evaluated.isEmpty());
        ShadowLog.LogItem log = ShadowLog.getLogsForTag("SdkBridgeStatic").get(0);
        assertEquals(Log.ERROR, log.type);
        assertEquals("Activity is null, please ensure SDK is initialized first", log.msg);
    }
}
