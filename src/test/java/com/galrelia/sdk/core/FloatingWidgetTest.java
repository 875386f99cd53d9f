package com.galrelia.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;

import com.galrelia.sdk.DismissableDialog;
import com.galrelia.sdk.FloatingWidget;
import com.galrelia.sdk.PresetHolder;
import com.galrelia.sdk.UrlRotator;
import com.galrelia.sdk.callback.SdkResult;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class FloatingWidgetTest {

    /** The game's activity as in WebPageTest; the widget asks it for the window service by a hidden (blank) name. */
    public static class WidgetActivity extends WebPageTest.GameActivity {
        @Override
        public Object getSystemService(String name) {
            return super.getSystemService(name.isEmpty() ? WINDOW_SERVICE : name);
        }
    }

    @Test
    public void afterLoginTheWidgetShowsAndATapOpensItsPage() throws Exception {
        VinCoreTest.startApp();
        Activity activity = Robolectric.buildActivity(WidgetActivity.class).setup().get();
        VinSdk.getInstance().setGameActivity(activity);
        // the widget's page comes in the init reply under a hidden key: the test gives it
        UrlRotator.homeUrl = "https://sdk.test/center";
        // a login's reply ends in the SDK's callback, as LoginCallback hands it on
        CoreData.getInstance().getListener().onLogin(new SdkResult.LoginResult("token"));
        shadowOf(Looper.getMainLooper()).idle();
        FloatingWidget widget = PresetHolder.widget;
        assertTrue(widget.icon.isAttachedToWindow());

        long now = SystemClock.uptimeMillis();
        widget.icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        widget.icon.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertSame(widget.dialog, dialog);
        assertTrue(dialog.isShowing());
        assertEquals("https://sdk.test/center", ((DismissableDialog) dialog).url);
    }
}
