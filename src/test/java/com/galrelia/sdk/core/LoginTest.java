package com.galrelia.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.galrelia.sdk.ApkInstallHelper;
import com.galrelia.sdk.DownloadDialog;
import com.galrelia.sdk.LoginDialog;
import com.galrelia.sdk.LoginDialog2;
import com.galrelia.sdk.LoginController;
import com.galrelia.sdk.PreferenceStore;
import com.galrelia.sdk.SdkState;
import com.galrelia.sdk.ThreadPools;
import com.galrelia.sdk.ThrottleUtil;
import com.galrelia.sdk.UrlRotator;
import com.galrelia.sdk.UserInfo2;
import com.galrelia.sdk.platform.ForeignPlatform;
import com.galrelia.sdk.views.activitys.LoginActivity;
import com.sun.net.httpserver.HttpServer;
import com.welvinix.sdk.XpJni;

import java.io.File;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.time.Duration;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.locks.ReentrantLock;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    private final BlockingQueue<String> requests = new ArrayBlockingQueue<>(4);
    private final ReentrantLock replies = new ReentrantLock();
    private HttpServer server;
    private Activity game;

    @Before
    public void startSdkAndServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestMethod() + " " + exchange.getRequestURI().getPath());
            // a test may hold the replies back while it runs the main looper
            replies.lock();
            replies.unlock();
            byte[] reply = "{}".getBytes();
            exchange.sendResponseHeaders(200, reply.length);
            exchange.getResponseBody().write(reply);
            exchange.close();
        });
        server.start();
        VinCoreTest.startApp();
        // the hidden URL prefix and paths are blank, so the current host setting is the whole request URL
        UrlRotator.currentHost = "http://" + server.getAddress().getHostString() + ":" + server.getAddress().getPort() + "/";
        game = Robolectric.buildActivity(WebPageTest.GameActivity.class).setup().get();
        VinSdk.getInstance().setGameActivity(game);
        // the last account's key is hidden and shares the one preference entry with the start's flag: no account
        PreferenceStore.putString(game, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), "");
    }

    @After
    public void stopServerAndDropTheReply() throws Exception {
        VinCore.sdkPlatform = null;
        // a login reply can't be read under its hidden keys and ends in the SDK's toast, whose layout name is hidden
        // too: it is dropped here, so that it doesn't reach a later test's main looper
        ThreadPoolExecutor pool = (ThreadPoolExecutor) ThreadPools.getCachedExecutor();
        for (int i = 0; i < 100 && pool.getActiveCount() > 0; i++) {
            Thread.sleep(50);
        }
        ThreadPools.getInstance().handler.removeCallbacksAndMessages(null);
        server.stop(0);
    }

    /** The account form of the login screen; its layout and views are looked up by hidden names, so they are given. */
    private static LoginDialog2 accountForm(LoginActivity activity) {
        LoginDialog2 form = new LoginDialog2(activity);
        form.accountInput = new EditText(form.getContext());
        form.passwordInput = new EditText(form.getContext());
        form.loginButton = new TextView(form.getContext());
        form.loginButton.setText("login");
        form.loginButtonText = form.loginButton.getText();
        form.loginProgress = new ProgressBar(form.getContext());
        form.loginProgress.setVisibility(View.INVISIBLE);
        form.accountHistoryToggle = new CheckBox(form.getContext());
        form.bindListeners();
        form.controller = new LoginController(activity);
        return form;
    }

    @Test
    public void loginOpensTheLoginScreenWhoseAccountFormSendsTheLoginRequest() throws Exception {
        // the init reply's keys are hidden, so init loads no platform: the SDK's own one stands as the reply would load it
        VinCore.sdkPlatform = new ForeignPlatform(game, null, CoreData.getInstance().getListener());
        VinSdk.getInstance().login(game);
        shadowOf(Looper.getMainLooper()).idle();
        Intent started = shadowOf(game).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());

        LoginDialog2 form = accountForm(Robolectric.buildActivity(LoginActivity.class, started).get());
        form.accountInput.setText("player1");
        form.passwordInput.setText("secret");
        form.loginButton.performClick();
        // blank method names make every request a GET; the form shows its progress while it waits
        assertEquals("GET /", requests.poll(5, TimeUnit.SECONDS));
        assertEquals(View.VISIBLE, form.loginProgress.getVisibility());
    }

    @Test
    public void aLoginCheckReplyThatCantBeReadOpensTheLoginScreen() throws Exception {
        VinCore.sdkPlatform = new ForeignPlatform(game, null, CoreData.getInstance().getListener());
        // the init reply's login mode (its key is hidden, the one blank key): 1 asks the server first
        SdkState.configJson = new JSONObject().put("", 1);
        // the login's throttle (its key is hidden, the one blank key) keeps the times of earlier tests
        ThrottleUtil.lastCallTimes.clear();
        try {
            VinSdk.getInstance().login(game);
            shadowOf(Looper.getMainLooper()).idle();
            assertEquals("GET /", requests.poll(5, TimeUnit.SECONDS));
            // the server's "{}" has no status code
            Intent started = null;
            for (int i = 0; i < 100 && started == null; i++) {
                Thread.sleep(50);
                shadowOf(Looper.getMainLooper()).idle();
                started = shadowOf(game).getNextStartedActivity();
            }
            assertEquals(LoginActivity.class.getName(), started.getComponent().getClassName());
        } finally {
            SdkState.configJson = null;
            ThrottleUtil.lastCallTimes.clear();
        }
    }

    @Test
    public void anOfferedUpdateHoldsTheLoginBackUntilItsDialogIsClosed() throws Exception {
        VinCore.sdkPlatform = new ForeignPlatform(game, null, CoreData.getInstance().getListener());
        try {
            // the init reply's update info: its keys are hidden, so the one blank key gives every field, a version here
            ApkInstallHelper.showUpdateDialog(game, new JSONObject().put("", "2.0"));
        } catch (NullPointerException blankFileName) {
            // the package's file name is kept only past a blank check: the dialog isn't made (new File(folder, null))
        }
        // the held login is reported with the device id, kept in the one preference entry as the start left it; the
        // login's throttle (its key is hidden, the one blank key) keeps the times of earlier tests
        ThrottleUtil.lastCallTimes.clear();
        PreferenceStore.putString(game, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), "stored-device-id");
        VinSdk.getInstance().login(game);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("GET /", requests.poll(5, TimeUnit.SECONDS));
        assertNull(shadowOf(game).getNextStartedActivity());

        // the player closes the update dialog (not forced), as showUpdateDialog would have shown it
        DownloadDialog update = new DownloadDialog(game, false, "", UrlRotator.currentHost, false, new File(game.getCacheDir(), "game.apk"), 2);
        update.show();
        shadowOf(Looper.getMainLooper()).idle();
        update.cancel();
        // a second later (the login's throttle), with no account saved in the entry
        ThrottleUtil.lastCallTimes.clear();
        PreferenceStore.putString(game, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), "");
        VinSdk.getInstance().login(game);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(LoginActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void anEmptyAccountIsRefusedWithoutARequest() throws Exception {
        LoginDialog2 form = accountForm(Robolectric.buildActivity(LoginActivity.class).get());
        form.passwordInput.setText("secret");
        form.loginButton.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("login", form.loginButton.getText().toString());
        assertEquals(View.INVISIBLE, form.loginProgress.getVisibility());
        assertEquals(null, requests.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void choosingEmailLoginShowsTheEmailPanelAndPhoneTheOther() {
        LoginDialog2 form = new LoginDialog2(Robolectric.buildActivity(LoginActivity.class).get());
        // the radios, their group and the panels are looked up by hidden names, so they are given
        form.loginTypeGroup = new RadioGroup(form.getContext());
        form.emailRadio = new RadioButton(form.getContext());
        form.phoneRadio = new RadioButton(form.getContext());
        form.loginTypeGroup.addView(form.emailRadio);
        form.loginTypeGroup.addView(form.phoneRadio);
        form.emailPanel = new LinearLayout(form.getContext());
        form.phonePanel = new LinearLayout(form.getContext());
        form.bindListeners();

        form.loginTypeGroup.check(form.emailRadio.getId());
        assertEquals(View.VISIBLE, form.emailPanel.getVisibility());
        assertEquals(View.INVISIBLE, form.phonePanel.getVisibility());
        form.loginTypeGroup.check(form.phoneRadio.getId());
        assertEquals(View.VISIBLE, form.phonePanel.getVisibility());
        assertEquals(View.INVISIBLE, form.emailPanel.getVisibility());
    }

    @Test
    public void aSavedAccountIsWelcomedBackAndLoggedIn() throws Exception {
        // the saved account as LoginManager2.checkAndLogin finds it in the account table (its SQL is hidden)
        UserInfo2 saved = new UserInfo2("player1", 1, "token", "42", "Player One", "", "secret", "", "", 0, "");
        LoginDialog dialog = new LoginDialog(game, saved);
        dialog.show();
        assertTrue(dialog.isShowing());
        // the welcome text's resource is looked up by a hidden name: the game's resources answer it with "%s"
        assertEquals("Player One", dialog.contentView.label.getText().toString());
        // the login reply would reach the main looper (and its toast) while it idles or after, as the threads run:
        // it is held back until the looper has run the dialog's 1.5 s, and then dropped with the test
        replies.lock();
        try {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500));
        } finally {
            replies.unlock();
        }
        assertFalse(dialog.isShowing());
        assertEquals("GET /", requests.poll(5, TimeUnit.SECONDS));
    }
}
