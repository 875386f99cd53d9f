package com.fenterex.lib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.decoder.StringDecoder;
import com.fenterex.AsyncExecutors;
import com.fenterex.ClickThrottle;
import com.fenterex.HostManager;
import com.fenterex.LoginView;
import com.fenterex.PhoneLoginView;
import com.fenterex.PreferenceStore;
import com.fenterex.QrCodeView;
import com.fenterex.UserInfo2;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.LSListener;
import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.moudle.login.view.LoginRegisterActivity;
import com.fenterex.lib.platform.CorePlatform;
import com.sun.net.httpserver.HttpServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.RealObject;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = LSLoginTest.TwoStateColours.class)
public class LSLoginTest {
    private final LSCoreTest.Calls calls = new LSCoreTest.Calls();
    private final LSListener listener = calls;
    private final BlockingQueue<String> requests = new ArrayBlockingQueue<>(4);
    private HttpServer server;
    private Activity game;

    /** The phone page's send-code button gets its two state colours from a hidden table (blank here): they are given. */
    @Implements(ColorStateList.class)
    public static class TwoStateColours {
        @RealObject ColorStateList real;

        @Implementation
        protected void __constructor__(int[][] states, int[] colors) {
            Shadow.invokeConstructor(ColorStateList.class, real, ClassParameter.from(int[][].class, states),
                    ClassParameter.from(int[].class, colors.length == 0 ? new int[states.length] : colors));
        }
    }

    /** A page's layout. The page looks each view up by its hidden (blank) id, 0: it gets them in the order it asks. */
    static final class Layout extends RelativeLayout {
        final ArrayDeque<View> lookups;

        Layout(Context context, View... views) {
            super(context);
            lookups = new ArrayDeque<>(Arrays.asList(views));
            for (View view : views) {
                addView(view);
            }
        }

        @Override
        @SuppressWarnings("unchecked")
        protected <T extends View> T findViewTraversal(int id) {
            return id == 0 ? (T) lookups.poll() : super.findViewTraversal(id);
        }
    }

    // the phone page's views, in the order PhoneLoginView looks them up
    TextView terms, send, submit;
    EditText phone, code;
    View clear, back, accountPage, quickStart, wechat, help, progress;
    ImageView logo;
    CheckBox agree;
    // the account page's, in LoginView's order
    EditText account, password;
    TextView login;
    // the QR page's button back to the page it came from
    View qrBack;

    @Before
    public void startSdkAndServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            exchange.sendResponseHeaders(200, -1);
            exchange.close();
        });
        server.start();
        // the game's config (its asset name is hidden) and the host it names (under a hidden key)
        Constructor<GameData> constructor = GameData.class.getDeclaredConstructor();
        constructor.setAccessible(true);
        GameData gameData = constructor.newInstance();
        Properties config = new Properties();
        // its privacy switch (hidden key and value): the game asks for the player's consent itself
        config.setProperty(StringDecoder.decode(new byte[]{}, new byte[]{}), StringDecoder.decode(new byte[]{}, new byte[]{}));
        ReflectionHelpers.setField(gameData, "properties", config);
        ReflectionHelpers.setStaticField(GameData.class, "gameData", gameData);
        Field host = HostManager.class.getDeclaredField("host");
        host.setAccessible(true);
        host.set(null, "http://127.0.0.1:" + server.getAddress().getPort());
        game = Robolectric.buildActivity(Activity.class).setup().get();
        LSCore.getInstance().setContext(game);
        LSCore.getInstance().addCallback(listener);
        // each test is a new player: no earlier tap to throttle this one's login
        ReflectionHelpers.<HashMap<?, ?>>getStaticField(ClickThrottle.class, "lastCallTimes").clear();
        // the platform the start loads once init is through (LSCoreTest follows the start there)
        GameCore.sdkapi = new CorePlatform(game, gameData, listener);
        // what an earlier start would have kept: the device id, in the one entry the blank preference keys share
        PreferenceStore.putString(game, StringDecoder.decode(new byte[]{}, new byte[]{}), "stored-device-id");
    }

    @After
    public void stopServerAndDropTheReplies() throws Exception {
        LSCore.getInstance().removeCallback(listener);
        GameCore.sdkapi = null;
        ReflectionHelpers.setStaticField(HostManager.class, "host", null);
        // a reply can't be read under its hidden keys: it is dropped here, not to reach a later test's main looper
        ThreadPoolExecutor pool = (ThreadPoolExecutor) AsyncExecutors.getCachedExecutor();
        for (int i = 0; i < 100 && pool.getActiveCount() > 0; i++) {
            Thread.sleep(50);
        }
        ((Handler) ReflectionHelpers.getField(AsyncExecutors.getMainThreadExecutor(), "handler")).removeCallbacksAndMessages(null);
        server.stop(0);
    }

    /** login() on the game's Activity: the SDK opens its login screen, whose pages are laid out as given above. */
    private LoginRegisterActivity openLoginScreen() {
        LSCore.getInstance().login(game);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(LoginRegisterActivity.class.getName(), started.getComponent().getClassName());

        ActivityController<LoginRegisterActivity> controller = Robolectric.buildActivity(LoginRegisterActivity.class, started);
        LoginRegisterActivity screen = controller.get();
        // the agreement line's texts, looked up by hidden names: the line, then the two links in it
        ArrayDeque<String> texts = new ArrayDeque<>(Arrays.asList("Agree to [Terms] and [Privacy]", "Terms", "Privacy"));
        Resources resources = new Resources(screen.getClassLoader()) {
            @Override
            public CharSequence getText(int id) {
                return id == 0 ? texts.poll() : super.getText(id);
            }
        };
        resources.setImpl(screen.getResources().getImpl());
        ReflectionHelpers.setField(screen, "mResources", resources);
        Context c = screen;
        terms = new TextView(c); phone = new EditText(c); code = new EditText(c); send = new TextView(c);
        submit = new TextView(c); clear = new View(c); logo = new ImageView(c); back = new View(c);
        accountPage = new View(c); quickStart = new View(c); wechat = new View(c); help = new View(c);
        agree = new CheckBox(c); progress = new View(c);
        account = new EditText(c); password = new EditText(c); login = new TextView(c);
        qrBack = new View(c);
        Map<Class<?>, Layout> layouts = new HashMap<>();
        layouts.put(PhoneLoginView.class, new Layout(c, terms, phone, code, send, submit, clear, logo, back, accountPage, quickStart, wechat, help, agree, progress));
        layouts.put(LoginView.class, new Layout(c, new View(c), new View(c), new ImageView(c), new CheckBox(c), new ImageView(c), new ImageView(c),
                new TextView(c), new TextView(c), account, password, login, new CheckBox(c), new View(c), new View(c), new View(c)));
        layouts.put(QrCodeView.class, new Layout(c, new ImageView(c), new ImageView(c), qrBack, new TextView(c), new TextView(c),
                new TextView(c), new TextView(c), new TextView(c)));
        LayoutInflater inflater = LayoutInflater.from(screen.getBaseContext());
        ReflectionHelpers.setField(screen, "mInflater", new LayoutInflater(inflater, screen) {
            @Override
            public LayoutInflater cloneInContext(Context context) {
                return inflater.cloneInContext(context);
            }

            @Override
            public View inflate(int layout, ViewGroup root) {
                if (layout != 0) {
                    return inflater.inflate(layout, root);
                }
                root.addView(layouts.get(root.getClass()));
                return root;
            }
        });
        controller.setup();
        return screen;
    }

    @Test
    public void loginOpensTheLoginScreenWhoseAccountPageSendsTheLoginRequest() throws Exception {
        LoginRegisterActivity screen = openLoginScreen();
        assertTrue(screen.scrollContainer.getChildAt(0) instanceof PhoneLoginView);

        agree.setChecked(true);
        accountPage.performClick();
        assertTrue(screen.scrollContainer.getChildAt(0) instanceof LoginView);
        account.setText("10001");
        password.setText("secret");
        login.performClick();
        // blank request modes make every request a GET, and the blank path leaves the host's root
        assertEquals("GET /", requests.poll(5, TimeUnit.SECONDS));
        assertTrue(calls.isEmpty());
    }

    @Test
    public void anEmptyPhoneNumberIsRefusedOnThePhonePage() throws Exception {
        openLoginScreen();
        agree.setChecked(true);
        phone.setText("13800000000");
        phone.setText("");
        assertFalse(send.isEnabled());
        phone.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertNull(requests.poll(300, TimeUnit.MILLISECONDS));

        phone.setText("13800000000");
        phone.onEditorAction(EditorInfo.IME_ACTION_SEND);
        assertEquals("GET /", requests.poll(5, TimeUnit.SECONDS));
    }

    @Test
    public void theQrPageAsksForItsCodeAndGoesBackToThePageItCameFrom() throws Exception {
        LoginRegisterActivity screen = openLoginScreen();
        agree.setChecked(true);
        help.performClick();
        assertTrue(screen.scrollContainer.getChildAt(0) instanceof QrCodeView);
        assertEquals("GET /", requests.poll(5, TimeUnit.SECONDS));

        qrBack.performClick();
        assertTrue(screen.scrollContainer.getChildAt(0) instanceof PhoneLoginView);
        assertFalse(screen.isFinishing());
    }

    @Test
    public void logoutForgetsTheUserAndTellsTheGame() {
        CoreData.getInstance().setUser(new UserInfo2());
        LSCore.getInstance().logout(game);
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(CoreData.getInstance().getUser());
        assertEquals("[logout]", calls.toString());
    }
}
