package com.fenterex.lib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.pm.ProviderInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.provider.MediaStore;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.fenterex.FloatWindowManager;
import com.fenterex.FloatingBallView;
import com.fenterex.FloatingProgressWindow;
import com.fenterex.FloatingWindow;
import com.fenterex.HostManager;
import com.fenterex.ItemFactory;
import com.fenterex.LoginManager2;
import com.fenterex.PluginManager;
import com.fenterex.PreferenceStore;
import com.fenterex.ShakeDetector;
import com.fenterex.UserInfo2;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.utils.fileprovider.LSUpdateProvider;
import com.fenterex.lib.views.weidgets.ProgressWebView;
import com.fenterex.lib.views.weidgets.drawable.LightFlowView;
import com.galrelia.sdk.core.WebPageTest;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.ArrayDeque;
import java.util.Properties;

@RunWith(RobolectricTestRunner.class)
public class LSFloatingBallTest {
    private final LSCoreTest.Calls calls = new LSCoreTest.Calls();

    /**
     * The game's activity, whose resources give a colour for a hidden (blank) name (WebPageTest's). The SDK asks it for
     * a service and its layouts by blank names too: it gives the service the test names, and the test's layouts in
     * the order they are inflated.
     */
    public static class GameActivity extends WebPageTest.GameActivity {
        static String blankService;
        static final ArrayDeque<View> layouts = new ArrayDeque<>();
        private LayoutInflater inflater;

        @Override
        public Object getSystemService(String name) {
            if (name.isEmpty()) {
                return super.getSystemService(blankService);
            }
            if (LAYOUT_INFLATER_SERVICE.equals(name)) {
                if (inflater == null) {
                    inflater = new BlankLayouts((LayoutInflater) super.getSystemService(name), this);
                }
                return inflater;
            }
            return super.getSystemService(name);
        }
    }

    static final class BlankLayouts extends LayoutInflater {
        private final LayoutInflater real;

        BlankLayouts(LayoutInflater real, Context context) {
            super(real, context);
            this.real = real;
        }

        @Override
        public LayoutInflater cloneInContext(Context context) {
            return new BlankLayouts(real.cloneInContext(context), context);
        }

        @Override
        public View inflate(int resource, ViewGroup root) {
            return inflate(resource, root, root != null);
        }

        @Override
        public View inflate(int resource, ViewGroup root, boolean attach) {
            if (resource != 0) {
                return real.inflate(resource, root, attach);
            }
            View layout = GameActivity.layouts.poll();
            if (root != null && attach) {
                root.addView(layout);
                return root;
            }
            return layout;
        }
    }

    /** Android starts the SDK through its provider, once per process: each test is a new process. */
    static Application startSdk() throws Exception {
        ReflectionHelpers.setField(PluginManager.getInstance(), "application", null);
        // the game's config (its asset name is hidden): an empty one, which the trackers' start reads
        GameData gameData = ReflectionHelpers.callConstructor(GameData.class);
        ReflectionHelpers.setField(gameData, "properties", new Properties());
        ReflectionHelpers.setStaticField(GameData.class, "gameData", gameData);
        Application app = RuntimeEnvironment.getApplication();
        ProviderInfo info = app.getPackageManager().getProviderInfo(new ComponentName(app, LSUpdateProvider.class), 0);
        try {
            new LSUpdateProvider().attachInfo(app, info);
        } catch (IllegalArgumentException blankRootName) {
            // the file provider's root name is hidden, so its path setup refuses it after onCreate, the SDK's start
        }
        return app;
    }

    @After
    public void tearDown() {
        LSCore.getInstance().removeCallback(calls);
        GameActivity.layouts.clear();
    }

    @Test
    public void afterLoginTheBallShowsAndATapOpensItsChatPanelOnTheHomePage() throws Exception {
        startSdk();
        GameActivity.blankService = Context.WINDOW_SERVICE;
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        LSCore.getInstance().setContext(game);
        LSCore.getInstance().addCallback(calls);
        // the SDK's home page comes in the init reply under a hidden key: the test gives it
        HostManager.homeUrl = "https://sdk.test/center";
        // a page the login reply held back (under a hidden key) for the end of the login
        LoginManager2.getInstance().setPendingLogin(ItemFactory.ItemKey.WITHOUT_FLAG, "https://sdk.test/notice");
        // the ball's layout, the held page's, then the chat panel's, whose views it looks up in this order
        Context c = game;
        ProgressWebView held = new ProgressWebView(c);
        GameActivity.layouts.add(new View(c));
        GameActivity.layouts.add(new LSLoginTest.Layout(c, held));
        GameActivity.layouts.add(new LSLoginTest.Layout(c, new ImageButton(c), new ImageButton(c), new ListView(c),
                new FrameLayout(c), new LinearLayout(c), new ImageButton(c), new ImageButton(c), new EditText(c),
                new ImageButton(c), new LinearLayout(c), new ImageButton(c)));

        // a login's reply ends here, as LoginHelper hands it on
        CoreData.getInstance().setUser(new UserInfo2());
        LoginManager2.getInstance().loginWithUser();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[login 0]", calls.toString());
        FloatingWindow window = FloatingWindow.getInstance();
        assertTrue(window.isFloatingViewShowing());
        assertEquals("https://sdk.test/notice", shadowOf(held).getLastLoadedUrl());

        View ball = ReflectionHelpers.getField(window, "floatingView");
        long now = SystemClock.uptimeMillis();
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 5, 5, 0));
        ball.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_UP, 5, 5, 0));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(window.isFloatingViewShowing());
        assertTrue(window.getTipDialog().isShowing());
        // the panel's page, the SDK's home page
        Dialog panelPage = ShadowDialog.getLatestDialog();
        WebView page = ReflectionHelpers.getField(panelPage, "webView");
        assertEquals("https://sdk.test/center", shadowOf(page).getLastLoadedUrl());

        // The page asks for the gallery: its action's name is hidden (blank), so no page call selects it, and the test
        // makes the calls that action makes on the page's handler. The permission, by its blank name, is granted.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("");
        ReflectionHelpers.setField(panelPage, "bridge", ReflectionHelpers.callInstanceMethod(panelPage, "createBridge"));
        ReflectionHelpers.callInstanceMethod(ReflectionHelpers.getField(shadowOf(page).getJavascriptInterface(""), "actionHandler"), "registerCallback");
        // the page's helper watches the gallery, and the page hears the grant
        assertEquals(1, shadowOf(RuntimeEnvironment.getApplication().getContentResolver()).getContentObservers(MediaStore.Images.Media.EXTERNAL_CONTENT_URI).size());
        assertEquals("", shadowOf(page).getLastEvaluatedJavascript());
    }

    @Test
    public void aBallDismissedBeforeItWasAddedIsAddedWhenShownAgain() {
        GameActivity.blankService = Context.WINDOW_SERVICE;
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        FloatWindowManager balls = FloatWindowManager.getInstance();
        balls.show(game, null);
        // the game goes before the posted add has run, then shows the ball again
        balls.dismiss();
        balls.show(game, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(FloatWindowManager.isViewAttached(ReflectionHelpers.getField(balls, "floatView")));
        balls.dismiss();
    }

    @Test
    public void startFlowRunsTheBallsLightFlowAndStopFlowStopsIt() {
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        LightFlowView flow = new LightFlowView(game);
        // the ball's layout: its icon, then its light-flow text, looked up in this order
        GameActivity.layouts.add(new LSLoginTest.Layout(game, new ImageView(game), flow));
        FloatingBallView ball = new FloatingBallView(game);
        ball.startFlow();
        assertTrue(ReflectionHelpers.<Boolean>getField(flow, "running"));
        ball.stopFlow();
        assertFalse(ReflectionHelpers.<Boolean>getField(flow, "running"));
    }

    /** Shows the ball over a new game; the player drags it onto the bottom layer, whose removal is posted. */
    private static FloatingWindow dragAShownBallAway() {
        ReflectionHelpers.setField(PluginManager.getInstance(), "application", RuntimeEnvironment.getApplication());
        GameActivity.blankService = Context.WINDOW_SERVICE;
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        GameActivity.layouts.add(new View(game));
        FloatingWindow window = FloatingWindow.getInstance();
        // each test is a new process: no ball or window manager from an earlier game
        ReflectionHelpers.setField(window, "floatingView", null);
        ReflectionHelpers.setField(window, "windowManager", null);
        window.setup(game, null, "");
        window.showFloatingView();
        shadowOf(Looper.getMainLooper()).idle();
        // the player drags the ball onto the bottom layer, having agreed before (under a hidden key) to shake it back
        PreferenceStore.putBoolean(game, "", true);
        ReflectionHelpers.callStaticMethod(FloatingWindow.class, "attachOrRequestPermission", ClassParameter.from(FloatingWindow.class, window));
        return window;
    }

    @Test
    public void aBallDismissedWhileItWaitsForAShakeStaysAwayAfterTheShake() {
        FloatingWindow window = dragAShownBallAway();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(window.isFloatingViewShowing());

        // the game's activity goes (GameCore.onDestroy), then the player shakes the device
        window.dismiss();
        ReflectionHelpers.<ShakeDetector.ShakeListener>getField(window.getShakeDetector(), "listener").onShake();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(window.isFloatingViewShowing());
    }

    @Test
    public void aBallDraggedAwayJustBeforeTheGameGoesIsGoneWithoutACrash() {
        FloatingWindow window = dragAShownBallAway();
        // the game's activity goes (GameCore.onDestroy) before the posted removal has run
        window.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(window.isFloatingViewShowing());
    }

    @Test
    public void aProgressBallDraggedAwayJustBeforeTheGameGoesIsGoneWithoutACrash() {
        ReflectionHelpers.setField(PluginManager.getInstance(), "application", RuntimeEnvironment.getApplication());
        GameActivity.blankService = Context.WINDOW_SERVICE;
        GameActivity game = Robolectric.buildActivity(GameActivity.class).setup().get();
        FloatingProgressWindow window = FloatingProgressWindow.getInstance();
        // each test is a new process: no progress ball or window manager from an earlier game
        ReflectionHelpers.setField(window, "progressView", null);
        ReflectionHelpers.setField(window, "windowManager", null);
        // the page shows its progress ball (JsActionHandler)
        window.attachTo(game, null);
        window.showView();
        shadowOf(Looper.getMainLooper()).idle();
        // the player drags it onto the bottom layer, having agreed before (under a hidden key) to shake it back
        PreferenceStore.putBoolean(game, "", true);
        ReflectionHelpers.callStaticMethod(FloatingProgressWindow.class, "checkPermissionAndShow", ClassParameter.from(FloatingProgressWindow.class, window));
        // the game's activity goes (GameCore.onDestroy) before the posted removal has run
        window.dismiss();
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(window.isShowing());
    }
}
