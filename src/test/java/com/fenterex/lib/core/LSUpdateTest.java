package com.fenterex.lib.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.fenterex.UpdateDialog;
import com.fenterex.UpdateUtils;
import com.fenterex.lib.core.LSFloatingBallTest.GameActivity;
import com.fenterex.lib.utils.fileprovider.LSUpdateProvider;
import com.fenterex.lib.views.weidgets.progress_button.AnimButtonLayout;
import com.galrelia.sdk.core.UpdateDialogTest;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.nio.file.Files;
import java.util.Map;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class LSUpdateTest {
    private Activity game;
    private File apk;

    @After
    public void tearDown() {
        UpdateUtils.expectedMd5 = null;
    }

    /**
     * The update dialog as UpdateUtils.checkUpdate makes it (which, reading the file name past a blank check, throws
     * on new File(folder, null)); its button downloads the package from a loopback server and installs it.
     */
    private AnimButtonLayout downloadAndInstall(String expectedMd5) throws Exception {
        LSFloatingBallTest.startSdk();
        GameActivity.blankService = Context.NOTIFICATION_SERVICE;
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // the dialog's layout: its button and its message, in the order it looks them up
        AnimButtonLayout button = new AnimButtonLayout(game);
        GameActivity.layouts.add(new LSLoginTest.Layout(game, button, new TextView(game)));
        // the file provider's root name is hidden, so it can't map its folder: the test maps it as the real name would
        String root = LSUpdateProvider.getExternalRootPath(game);
        Object paths = ReflectionHelpers.callConstructor(Class.forName(LSUpdateProvider.class.getName() + "$RootPathStrategy"),
                ClassParameter.from(String.class, game.getPackageName()));
        ReflectionHelpers.callInstanceMethod(paths, "addRoot", ClassParameter.from(File.class, new File(root)),
                ClassParameter.from(String.class, "update"));
        ReflectionHelpers.<Map<String, Object>>getStaticField(LSUpdateProvider.class, "strategyCache").put(game.getPackageName(), paths);
        // the init reply's update object is read by hidden keys: the test gives the package's digest
        UpdateUtils.expectedMd5 = expectedMd5;
        apk = new File(root, "game.apk");
        HttpServer server = UpdateDialogTest.servePackage();
        try {
            String url = "loopback://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
            new UpdateDialog(game, false, "", url, false, apk).show();
            button.performClick();
            for (int i = 0; i < 200 && !(button.isEnabled() && button.getState() >= 4); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return button;
        } finally {
            server.stop(0);
        }
    }

    @Test
    public void theDownloadedPackageIsCheckedAndItsInstallIntentStarted() throws Exception {
        AnimButtonLayout button = downloadAndInstall(UpdateDialogTest.PACKAGE_MD5);
        assertEquals(4, button.getState());
        assertArrayEquals(UpdateDialogTest.PACKAGE, Files.readAllBytes(apk.toPath()));
        Uri apkUri = LSUpdateProvider.getUriForFile(game, apk);
        Intent install = shadowOf(game).getNextStartedActivity();
        assertEquals(apkUri, install.getData());
        // the finished download's notification opens the same install intent
        NotificationManager notifications = (NotificationManager) game.getSystemService(Context.NOTIFICATION_SERVICE);
        assertEquals(apkUri, shadowOf(shadowOf(notifications).getNotification(2).contentIntent).getSavedIntent().getData());
    }

    @Test
    public void aPackageWhoseMd5DiffersIsDeletedAndNotInstalled() throws Exception {
        AnimButtonLayout button = downloadAndInstall("00000000000000000000000000000000");
        assertEquals(5, button.getState());
        assertFalse(apk.exists());
        assertNull(shadowOf(game).getNextStartedActivity());
    }
}
