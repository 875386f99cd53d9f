package com.fenterex.lib.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.decoder.StringDecoder;
import com.fenterex.AsyncExecutors;
import com.fenterex.ClickThrottle;
import com.fenterex.HostManager;
import com.fenterex.LoginManager2;
import com.fenterex.LoginView;
import com.fenterex.OneKeyLoginManager;
import com.fenterex.PhoneLoginView;
import com.fenterex.PreferenceStore;
import com.fenterex.QrCodeView;
import com.fenterex.UserInfo2;
import com.fenterex.lib.CoreData;
import com.fenterex.lib.LSListener;
import com.fenterex.lib.model.init.GameData;
import com.fenterex.lib.moudle.login.view.LoginRegisterActivity;
import com.fenterex.lib.platform.CorePlatform;
import com.fenterex.lib.views.weidgets.LoginWebDialog;
import com.google.zxing.BinaryBitmap;
import com.google.zxing.RGBLuminanceSource;
import com.google.zxing.common.HybridBinarizer;
import com.google.zxing.qrcode.QRCodeReader;
import com.sun.net.httpserver.HttpServer;

import org.json.JSONException;
import org.json.JSONObject;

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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;
import org.robolectric.util.reflector.Direct;
import org.robolectric.util.reflector.ForType;
import org.robolectric.util.reflector.Reflector;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.ArrayDeque;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;
import java.util.Properties;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = {LSLoginTest.TwoStateColours.class, LSLoginTest.ReadsInOrder.class}, instrumentedPackages = "org.json")
public class LSLoginTest {
    private final LSCoreTest.Calls calls = new LSCoreTest.Calls();
    private final LSListener listener = calls;
    private final BlockingQueue<String> requests = new ArrayBlockingQueue<>(16);
    private final BlockingQueue<Long> arrivals = new ArrayBlockingQueue<>(16);
    // the values the next request's reply gives, read by read (see ReadsInOrder)
    private final AtomicReference<Object[]> nextReply = new AtomicReference<>();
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

    /** Replies are read by hidden (blank) keys: while a test has values planted, each read of "" gets the next one. */
    @Implements(JSONObject.class)
    public static class ReadsInOrder {
        static final ConcurrentLinkedQueue<Object> answers = new ConcurrentLinkedQueue<>();
        @RealObject JSONObject real;

        @ForType(JSONObject.class)
        interface Reads {
            @Direct Object opt(String name);

            @Direct Object get(String name) throws JSONException;
        }

        @Implementation
        protected Object opt(String name) {
            Object answer = name.isEmpty() ? answers.poll() : null;
            return answer != null ? answer : Reflector.reflector(Reads.class, real).opt(name);
        }

        @Implementation
        protected Object get(String name) throws JSONException {
            Object answer = name.isEmpty() ? answers.poll() : null;
            return answer != null ? answer : Reflector.reflector(Reads.class, real).get(name);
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
    // the QR page's image, its button back to the page it came from, and its hint
    ImageView qrImage;
    View qrBack;
    TextView qrHint;

    @Before
    public void startSdkAndServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            arrivals.add(System.nanoTime());
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            Object[] reply = nextReply.getAndSet(null);
            if (reply != null) {
                Collections.addAll(ReadsInOrder.answers, reply);
            }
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
        ReadsInOrder.answers.clear();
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
        qrImage = new ImageView(c); qrBack = new View(c); qrHint = new TextView(c);
        qrImage.setLayoutParams(new RelativeLayout.LayoutParams(240, 240));
        Map<Class<?>, Layout> layouts = new HashMap<>();
        layouts.put(PhoneLoginView.class, new Layout(c, terms, phone, code, send, submit, clear, logo, back, accountPage, quickStart, wechat, help, agree, progress));
        layouts.put(LoginView.class, new Layout(c, new View(c), new View(c), new ImageView(c), new CheckBox(c), new ImageView(c), new ImageView(c),
                new TextView(c), new TextView(c), account, password, login, new CheckBox(c), new View(c), new View(c), new View(c)));
        layouts.put(QrCodeView.class, new Layout(c, qrImage, new ImageView(c), qrBack, new TextView(c), qrHint,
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
    public void backInTheQrPagesWebDialogGoesBackInItsPageAndKeepsItOpen() throws Exception {
        LoginRegisterActivity screen = openLoginScreen();
        agree.setChecked(true);
        help.performClick();
        // the QR page's logo opens the SDK's web dialog
        ((View) ReflectionHelpers.getField(screen.scrollContainer.getChildAt(0), "logoImage")).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog instanceof LoginWebDialog && dialog.isShowing());
        WebView page = ReflectionHelpers.getField(dialog, "webView");
        // the user has followed a link in the page
        shadowOf(page).pushEntryToHistory("https://sdk.example/a");
        shadowOf(page).pushEntryToHistory("https://sdk.example/b");
        dialog.onBackPressed();
        assertEquals(1, shadowOf(page).getGoBackInvocations());
        assertTrue(dialog.isShowing());
    }

    @Test
    public void theQrPageDrawsItsTicketAndPollsTheLoginStateOnItsIntervalTillTheCodeExpires() throws Exception {
        openLoginScreen();
        agree.setChecked(true);
        // the reply as the server's values would be read: the transport's status and body, the page's code, message
        // and data, and in the data the poll interval and the code's lifetime (ms), its expiry (s), the ticket, the poll address
        nextReply.set(new Object[]{200, "{}", 0, "", new JSONObject(), 200L, 1500L, 43200, "ls-qr-ticket-4711", "poll"});
        help.performClick();
        assertEquals("GET /", requests.poll(5, TimeUnit.SECONDS));
        for (int i = 0; i < 250 && qrImage.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        }
        Bitmap bitmap = ((BitmapDrawable) qrImage.getDrawable()).getBitmap();
        int width = bitmap.getWidth(), height = bitmap.getHeight();
        int[] pixels = new int[width * height];
        bitmap.getPixels(pixels, 0, width, 0, 0, width, height);
        BinaryBitmap image = new BinaryBitmap(new HybridBinarizer(new RGBLuminanceSource(width, height, pixels)));
        assertEquals("ls-qr-ticket-4711", new QRCodeReader().decode(image).getText());

        // ServerCheckTask asks for the login state at once, then once each interval
        assertEquals("GET /", requests.poll(5, TimeUnit.SECONDS));
        arrivals.clear();
        for (int poll = 0; poll < 3; poll++) {
            assertEquals("GET /", requests.poll(5, TimeUnit.SECONDS));
        }
        Long[] times = arrivals.toArray(new Long[0]);
        for (int i = 1; i < times.length; i++) {
            long gap = (times[i] - times[i - 1]) / 1_000_000;
            assertTrue(gap + " ms", gap >= 150 && gap < 900);
        }
        // past the code's lifetime, the next poll's reply shows it expired and the polls stop
        for (int i = 0; i < 250 && qrHint.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals(View.VISIBLE, qrHint.getVisibility());
        Thread.sleep(400);
        requests.clear();
        assertNull(requests.poll(600, TimeUnit.MILLISECONDS));
    }

    @Test
    public void loginOnTheAppContextOpensTheOneKeyLoginPage() {
        OneKeyLoginManager.getInstance().init(game, "", (result, available) -> { });
        LoginManager2.getInstance().setFallbackHandler(OneKeyLoginManager.getInstance());
        try {
            LSCore.getInstance().login(game.getApplicationContext());
            shadowOf(Looper.getMainLooper()).idle();
            // the stand-in has no carrier gateway: the page's token request fails, and the game hears so
            assertEquals("[login 205]", calls.toString());
        } finally {
            LoginManager2.getInstance().setFallbackHandler(null);
        }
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
