/*
 * Robolectric tests of the merged manifest and the SDK's base activity. The app must declare
 * exactly two content providers, each not exported and granting URI permissions, and must launch
 * LauActivity. BaseActivity must get through its setup without finishing.
 */
package com.cocos.game;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;

import com.galrelia.sdk.views.activitys.BaseActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void manifestGivesTheProvidersWhatTheyRequireAndStartsAtLauActivity() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        assertEquals("com.cocos.game", app.getPackageName());
        // Without GET_PROVIDERS, the providers array would be left null.
        PackageInfo info = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        assertEquals(2, info.providers.length);
        for (ProviderInfo provider : info.providers) {
            // both providers throw a SecurityException in attachInfo otherwise
            assertFalse(provider.name, provider.exported);
            assertTrue(provider.name, provider.grantUriPermissions);
        }
        // getLaunchIntentForPackage resolves the activity the launcher would start.
        assertEquals("com.galrelia.sdk.views.activitys.LauActivity",
                app.getPackageManager().getLaunchIntentForPackage(app.getPackageName()).getComponent().getClassName());
    }

    @Test
    public void sdkActivityBaseStarts() {
        // setup() runs create, start, postCreate and resume and makes the activity visible.
        BaseActivity activity = Robolectric.buildActivity(BaseActivity.class).setup().get();
        assertFalse(activity.isFinishing());
    }
}
