package com.galrelia.sdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Looper;

import com.android.billingclient.api.BillingClient;
import com.galrelia.sdk.DialogManager2;
import com.galrelia.sdk.DialogType;
import com.galrelia.sdk.DialogWrapper;
import com.galrelia.sdk.LockWaiter;
import com.galrelia.sdk.PreferenceStore;
import com.galrelia.sdk.ThrottleUtil;
import com.galrelia.sdk.UrlRotator;
import com.galrelia.sdk.UserInfo2;
import com.galrelia.sdk.bean.RoleEvent;
import com.galrelia.sdk.callback.SdkCallback;
import com.galrelia.sdk.callback.SdkResult;
import com.galrelia.sdk.model.order.OrderInfo;
import com.galrelia.sdk.platform.ForeignPlatform;
import com.galrelia.sdk.views.activitys.NoticeActivity;
import com.galrelia.sdk.views.weidgets.WebPageDialog;
import com.sun.net.httpserver.HttpServer;
import com.welvinix.sdk.XpJni;

import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.ArrayBlockingQueue;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.TimeUnit;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    private final BlockingQueue<String> requests = new ArrayBlockingQueue<>(8);
    private final List<String> pays = Collections.synchronizedList(new ArrayList<>());
    private HttpServer server;
    private Activity game;

    @Before
    public void startSdkAndServer() throws Exception {
        server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            requests.add(exchange.getRequestURI().getPath());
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
        // the init reply's keys are hidden, so init loads no platform: the SDK's own one stands as the reply would load it
        VinCore.sdkPlatform = new ForeignPlatform(game, null, CoreData.getInstance().getListener());
        VinSdk.getInstance().registerSdkCallback(new SdkCallback() {
            public void onInit(SdkResult.InitResult result) {
            }

            public void onLogin(SdkResult.LoginResult result) {
            }

            public void onPay(SdkResult.PayResult result) {
                pays.add(result.code + ":" + result.msg);
            }

            public void logout() {
            }

            public void exit() {
            }
        });
        // the throttles' keys are hidden (one blank key) and they keep the times of earlier tests
        ThrottleUtil.lastCallTimes.clear();
        LockWaiter.lockTimes.clear();
        // every preference key is hidden: the order reads its device id from the entry where the start left its flag
        PreferenceStore.putString(game, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), "stored-device-id");
    }

    @After
    public void stopServer() {
        VinCore.sdkPlatform = null;
        CoreData.getInstance().setUser(null);
        server.stop(0);
    }

    /** Runs the main looper until the game has n pay results; the SDK's own toast (its layout name is hidden) fails and is dropped. */
    private void awaitPays(int n) throws InterruptedException {
        for (int i = 0; i < 100 && pays.size() < n; i++) {
            Thread.sleep(50);
            try {
                shadowOf(Looper.getMainLooper()).idle();
            } catch (Resources.NotFoundException blankToastLayout) {
                // ToastUtil.mctoast inflates a layout by a blank name
            }
        }
    }

    private static OrderInfo order() {
        // the server's order number comes in the order reply under a hidden key: the order carries it as the reply would set it
        return new OrderInfo().setDpid("gems_60").setMoney(600).setOsn("osn-1");
    }

    @Test
    public void payingWhileLoggedInSendsTheOrderWhoseUnreadableReplyEndsItOnce() throws Exception {
        CoreData.getInstance().setUser(new UserInfo2("player1", 1, "token", "42", "Player One", "", "secret", "", "", 0, ""));
        VinSdk.getInstance().pay(game, order());
        awaitPays(1);
        assertEquals("/", requests.poll(5, TimeUnit.SECONDS));
        // the order reply can't be read under its hidden keys: one onPay(-1) (its toast throws, see awaitPays), and
        // the order goes no further: the looper, run again, brings no other result
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[-1:]", pays.toString());
    }

    @Test
    public void googlePlayAnswersUnpaidUntilATestApprovesThePurchase() throws Exception {
        CoreData.getInstance().setUser(new UserInfo2("player1", 1, "token", "42", "Player One", "", "secret", "", "", 0, ""));
        // An order reply whose pay address is present and empty hands the order on to Google Play; the reply's code
        // and data stand under one blank key, so no reply gets there: the test hands it on as PayCallback does.
        VinCore.sdkPlatform.payPlatform(game, order(), "{}", VinCore.sdkPlatform.lsListener);
        awaitPays(1);
        assertEquals("[-1:Cancel]", pays.toString());

        // two seconds on (the purchase lock's time), the billing stand-in lets the next purchase through
        LockWaiter.lockTimes.clear();
        BillingClient.approveNextPurchaseForTest("purchase-token");
        VinCore.sdkPlatform.payPlatform(game, order(), "{}", VinCore.sdkPlatform.lsListener);
        awaitPays(2);
        // the purchase's verify request; the game is told it is paid
        assertEquals("/", requests.poll(5, TimeUnit.SECONDS));
        assertEquals("[-1:Cancel, 0:]", pays.toString());
    }

    @Test
    public void aPayDialogOpensThePayPageWhenClosed() {
        // The order reply's pay pages come under hidden keys (one with its code), so no reply gets there: the pay
        // dialog is obtained and marked as PayCallback does. Its layout's name is hidden, so it can't build its page:
        // the close the page would send reaches its DialogWrapper here.
        UrlRotator.fallbackHost = "https://pay.test/";
        WebPageDialog dialog = DialogManager2.getInstance().obtainDialog(game, DialogType.FORCED, 0, "https://pay.test/1");
        dialog.loadFailed = true;
        new DialogWrapper(dialog).dismiss();
        assertEquals(NoticeActivity.class.getName(), shadowOf(game).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void payingWhileLoggedOutIsRefusedWithoutARequest() throws Exception {
        VinSdk.getInstance().pay(game, order());
        awaitPays(1);
        // refused with the not-logged-in text, looked up by a hidden name (the game's resources answer "%s")
        assertEquals("[3002:%s]", pays.toString());
        assertNull(requests.poll(300, TimeUnit.MILLISECONDS));
    }

    @Test
    public void reportDataOfARoleEventReachesLogAction() throws Exception {
        // the type's key is hidden: the game's role-creation event carries 31 under the blank key
        VinSdk.getInstance().reportData(new JSONObject().put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), 31));
        assertEquals("/" + RoleEvent.LOG_EID_CREATE, requests.poll(5, TimeUnit.SECONDS));
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void reportDataKeepsAChatIdBeyondTheIntRange() throws Exception {
        // every key is hidden: the game's chat id 2^32 stands under the one blank key, where the type, eid and send
        // count read as 0, so the role event the platform keeps holds the chat id under that key
        VinSdk.getInstance().reportData(new JSONObject().put(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), 4294967296L));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(4294967296L, VinCore.sdkPlatform.gameInfo.opt(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
    }
}
