package com.galrelia.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.pm.PackageInfo;
import android.os.Looper;

import com.galrelia.sdk.PreferenceStore;
import com.galrelia.sdk.ServiceHolder;
import com.galrelia.sdk.ServiceLauncher;
import com.galrelia.sdk.SharedState;
import com.galrelia.sdk.ad.ads.MultiAdManager;
import com.galrelia.sdk.ad.ads.StatusCode;
import com.welvinix.sdk.XpJni;

import java.util.ArrayList;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DeviceIdAndAdsTest {

    @Test
    public void theDeviceIdIsAskedOfThePickedProviderOnceThePrivacyPolicyIsAgreed() throws Exception {
        Application app = VinCoreTest.startApp();
        shadowOf(Looper.getMainLooper()).idle();
        // the id cache is static: a run of another test may have left it filled
        SharedState.state.done = false;
        SharedState.state.referCache = null;
        // the id service's package (its name is hidden) is installed, as on a device that has one
        PackageInfo service = new PackageInfo();
        service.packageName = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
        shadowOf(app.getPackageManager()).installPackage(service);
        // the last attempt's time (its key is hidden, so the start's flag stands there): none yet
        PreferenceStore.putLong(app, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), 0L);
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // with the blank config the privacy consent counts as given, so SdkInitializer2 asks for the id
        VinSdk.getInstance().init(activity);
        for (int i = 0; i < 100 && !SharedState.state.done; i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(SharedState.state.done);
        // no maker check matches Robolectric's Build values, so the generic id service is bound; it hands back no
        // binder, the read fails, the connection is let go and no id is kept
        assertTrue(ServiceHolder.service instanceof ServiceLauncher);
        assertEquals(1, shadowOf(app).getUnboundServiceConnections().size());
        assertNull(SharedState.state.referCache);
    }

    @Test
    public void rewardVideoActionWithNoAdLoadedAnswersNotSupported() throws Exception {
        Application app = VinCoreTest.startApp();
        // the init reply's ad config gives the reward video a slot (its key is hidden); no ad network loaded an ad
        MultiAdManager.getInstance().initAds(app, new ArrayList<>(), new JSONObject("{\"5\":{\"\":5}}"));
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        int[] code = {0};
        VinSdk.getInstance().execAction(activity, 1001, (value, message) -> code[0] = value);
        assertEquals(StatusCode.SDK_NOT_SUPPORTED_ERROR, code[0]);
    }
}
