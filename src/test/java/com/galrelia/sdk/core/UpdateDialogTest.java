/*
 * Tests the update download in DownloadDialog and the UpdateProvider that serves the downloaded
 * file. The static block makes the blank digest name resolve to MD5 and sends "loopback:" URLs
 * through LoopbackConnection to a local HttpServer that always serves PACKAGE. start() boots the
 * SDK, puts the game activity on wifi, and injects the provider's folder mapping.
 * downloadAndInstall then clicks the dialog's button and polls the main looper until the download
 * ends. The tests check the install intent and its notification, the provider's folder
 * confinement, and deletion on a digest mismatch.
 */
package com.galrelia.sdk.core;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertThrows;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.NotificationManager;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ProviderInfo;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Looper;

import com.galrelia.sdk.ApkInstallHelper;
import com.galrelia.sdk.DownloadDialog;
import com.galrelia.sdk.UriFileResolver;
import com.galrelia.sdk.utils.fileprovider.UpdateProvider;
import com.sun.net.httpserver.HttpServer;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.lang.reflect.Field;
import java.net.HttpURLConnection;
import java.net.InetAddress;
import java.net.InetSocketAddress;
import java.net.ProtocolException;
import java.net.Proxy;
import java.net.URL;
import java.net.URLStreamHandler;
import java.nio.file.Files;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.Provider;
import java.security.Security;
import java.util.Map;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class UpdateDialogTest {
    public static final byte[] PACKAGE = "new game package".getBytes();
    /**
     * Passed as the expected digest in the success test, which needs it to match PACKAGE for the
     * button to reach state 4.
     */
    public static final String PACKAGE_MD5 = "4213663b0802782320ed86f84dcba23b";

    static {
        // The digest's algorithm name is hidden (blank): MD5 is given under it, as the real name would give it.
        if (Security.getProvider("blank-md5") == null) {
            // Security's provider list outlives this class's static initialisation, so the name
            // check keeps a single registration even if this block runs again.
            Security.addProvider(new Provider("blank-md5", "1", "") {
                {
                    // Registered as a MessageDigest under the empty algorithm name, so
                    // MessageDigest.getInstance("") finds it; the "md5" class name is never loaded
                    // because newInstance is overridden.
                    putService(new Service(this, "MessageDigest", "", "md5", null, null) {
                        @Override
                        public Object newInstance(Object parameter) throws NoSuchAlgorithmException {
                            // Each request gets a new platform MD5 instance, so no digest state is
                            // shared between downloads.
                            return MessageDigest.getInstance("MD5");
                        }
                    });
                }
            });
        }
        // The download's request method and header names are hidden (blank), and HttpURLConnection refuses a blank
        // method: "loopback:" URLs reach the test's server through a real connection that takes it as GET (POST once it
        // sends a body).
        try {
            // Returning null for every other protocol leaves the JVM's default handlers in place;
            // the factory can be set once per JVM, and a second attempt throws the Error caught
            // below.
            URL.setURLStreamHandlerFactory(protocol -> !protocol.equals("loopback") ? null : new URLStreamHandler() {
                @Override
                protected java.net.URLConnection openConnection(URL url) throws IOException {
                    return new LoopbackConnection(url);
                }

                @Override
                protected java.net.URLConnection openConnection(URL url, Proxy proxy) throws IOException {
                    // The proxy argument is ignored; the forwarded connection is always direct.
                    return new LoopbackConnection(url);
                }
            });
        } catch (Error alreadySet) {
            // set by this class in an earlier sandbox
        }
    }

    /**
     * Only the methods overridden here reach the real connection; the wrapper itself is never
     * connected.
     */
    static final class LoopbackConnection extends HttpURLConnection {
        private final HttpURLConnection http;

        LoopbackConnection(URL url) throws IOException {
            super(url);
            // Keeps the host, port, path and query, and swaps only the scheme. Plain "http" gets
            // null from the factory above, so the default handler opens it.
            http = (HttpURLConnection) new URL("http", url.getHost(), url.getPort(), url.getFile()).openConnection(Proxy.NO_PROXY);
        }

        @Override
        public void setRequestMethod(String method) throws ProtocolException {
            http.setRequestMethod(method.isEmpty() ? "GET" : method);
        }

        @Override
        public void setRequestProperty(String key, String value) {
            // Headers with blank names are dropped instead of forwarded; all others pass
            // unchanged.
            if (!key.isEmpty()) {
                http.setRequestProperty(key, value);
            }
        }

        @Override
        public void setConnectTimeout(int timeout) {
            http.setConnectTimeout(timeout);
        }

        @Override
        public void setReadTimeout(int timeout) {
            http.setReadTimeout(timeout);
        }

        @Override
        public long getContentLengthLong() {
            return http.getContentLengthLong();
        }

        @Override
        public int getContentLength() {
            return http.getContentLength();
        }

        @Override
        public void setDoOutput(boolean doOutput) {
            http.setDoOutput(doOutput);
        }

        @Override
        public OutputStream getOutputStream() throws IOException {
            return http.getOutputStream();
        }

        @Override
        public int getResponseCode() throws IOException {
            return http.getResponseCode();
        }

        @Override
        public InputStream getInputStream() throws IOException {
            return http.getInputStream();
        }

        @Override
        public void connect() throws IOException {
            http.connect();
        }

        @Override
        public void disconnect() {
            http.disconnect();
        }

        @Override
        public boolean usingProxy() {
            // Always false, since the forwarded connection is opened with NO_PROXY.
            return false;
        }
    }

    /** The game's activity; the dialog asks it for the notification service by a hidden (blank) name. */
    public static class NotifyingActivity extends WebPageTest.GameActivity {
        @Override
        public Object getSystemService(String name) {
            // Non-blank names pass through unchanged, so the inherited connectivity mapping for
            // blank names is replaced here by notifications.
            return super.getSystemService(name.isEmpty() ? NOTIFICATION_SERVICE : name);
        }
    }

    /** A loopback server of the package; "loopback://127.0.0.1:port/..." reaches it (see above). */
    public static HttpServer servePackage() throws IOException {
        // Port 0 takes any free port, and backlog 0 uses the system default. Each path is answered
        // the same way.
        HttpServer server = HttpServer.create(new InetSocketAddress(InetAddress.getLoopbackAddress(), 0), 0);
        server.createContext("/", exchange -> {
            // The exact length is sent, so the client's content length reports PACKAGE.length
            // bytes.
            exchange.sendResponseHeaders(200, PACKAGE.length);
            exchange.getResponseBody().write(PACKAGE);
            exchange.close();
        });
        server.start();
        return server;
    }

    /** The update dialog as ApkInstallHelper.showUpdateDialog makes it; its button downloads and installs. */
    private static DownloadDialog downloadAndInstall(Activity activity, File apk, String expectedMd5) throws Exception {
        HttpServer server = servePackage();
        try {
            // the init reply's update info is read by hidden keys: the test gives the package's digest
            ApkInstallHelper.updateContent = expectedMd5;
            // The port comes from the live server; the loopback scheme routes the request through
            // LoopbackConnection.
            String url = "loopback://127.0.0.1:" + server.getAddress().getPort() + "/game.apk";
            DownloadDialog dialog = new DownloadDialog(activity, false, "", url, false, apk, 2);
            dialog.show();
            dialog.actionButton.performClick();
            // Waits at most 200 × 25 ms, about 5 s. It stops once the button is enabled in state 4
            // (success, per the first test) or 5 (digest mismatch, per the last). Idling the main
            // looper runs the UI updates posted during the download.
            for (int i = 0; i < 200 && !(dialog.actionButton.isEnabled() && dialog.actionButton.getState() >= 4); i++) {
                Thread.sleep(25);
                shadowOf(Looper.getMainLooper()).idle();
            }
            return dialog;
        } finally {
            // Runs even if the click or the wait throws, so a failed test leaves no server bound.
            server.stop(0);
        }
    }

    @SuppressWarnings("unchecked")
    private static Activity start() throws Exception {
        // Resets crash handlers and singletons left by earlier tests and attaches the manifest's
        // provider.
        Application app = VinCoreTest.startApp();
        // the connectivity check goes through the game's activity, WebPageTest's; the device is on wifi
        Activity game = Robolectric.buildActivity(WebPageTest.GameActivity.class).setup().get();
        // The SDK's network check uses this activity, not the one returned below.
        VinSdk.getInstance().setGameActivity(game);
        shadowOf((ConnectivityManager) game.getSystemService(Activity.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(
                ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, true));
        // the file provider's root name is hidden, so it can't map its folder: the test maps it as the real name would
        UriFileResolver paths = new UriFileResolver(app.getPackageName());
        // The folder is stored in canonical form, matching the canonical paths the provider test
        // compares against. The "update" key is the first path segment of the provider's content
        // URIs.
        paths.roots.put("update", new File(UpdateProvider.getExternalRootDir(app)).getCanonicalFile());
        // The cache is static and private, so reflection puts the mapping where the provider looks
        // it up by package name.
        Field cache = UpdateProvider.class.getDeclaredField("providerCache");
        cache.setAccessible(true);
        ((Map<String, UriFileResolver>) cache.get(null)).put(app.getPackageName(), paths);
        // A second activity, which answers blank service names with notifications, hosts the
        // dialog.
        return Robolectric.buildActivity(NotifyingActivity.class).setup().get();
    }

    @Test
    public void theDownloadedPackageIsCheckedAndItsInstallIntentStarted() throws Exception {
        Activity activity = start();
        File apk = new File(UpdateProvider.getExternalRootDir(activity), "game.apk");
        DownloadDialog dialog = downloadAndInstall(activity, apk, PACKAGE_MD5);
        assertEquals(4, dialog.actionButton.getState());
        assertArrayEquals(PACKAGE, Files.readAllBytes(apk.toPath()));
        Uri apkUri = UpdateProvider.getUriForFile(activity, apk);
        Intent install = shadowOf(activity).getNextStartedActivity();
        assertEquals(apkUri, install.getData());
        // the finished download's notification opens the same install intent
        NotificationManager notifications = (NotificationManager) activity.getSystemService(Activity.NOTIFICATION_SERVICE);
        // getNotification(2) reads the notification with id 2, and its PendingIntent carries the
        // same content URI as the started install intent.
        assertEquals(apkUri, shadowOf(shadowOf(notifications).getNotification(2).contentIntent).getSavedIntent().getData());
    }

    @Test
    public void theProviderOpensFilesInItsFolderButNotInAFolderBesideItNamedLikeIt() throws Exception {
        Activity activity = start();
        // the manifest's provider, its authority mapped to the folder start() maps
        ProviderInfo info = activity.getPackageManager().getProviderInfo(new ComponentName(activity, UpdateProvider.class), 0);
        Map<String, UriFileResolver> cache = ReflectionHelpers.getStaticField(UpdateProvider.class, "providerCache");
        // The attached provider looks resolvers up by authority, so the package-name entry is also
        // filed under the manifest authority.
        cache.put(info.authority, cache.get(activity.getPackageName()));
        UpdateProvider provider = new UpdateProvider();
        provider.attachInfo(activity.getApplication(), info);
        File root = new File(UpdateProvider.getExternalRootDir(activity)).getCanonicalFile();
        // Resolving "update/../<root name>-old/game.apk" lands in this sibling folder. Its path
        // string starts with the root's path string, so only a folder-by-folder check refuses it.
        File beside = new File(root.getParentFile(), root.getName() + "-old");
        root.mkdirs();
        beside.mkdirs();
        Files.write(new File(root, "game.apk").toPath(), PACKAGE);
        Files.write(new File(beside, "game.apk").toPath(), PACKAGE);
        // the open mode's names are hidden (blank): the blank mode reads
        assertEquals(PACKAGE.length, provider.openFile(Uri.parse("content://" + info.authority + "/update/game.apk"), "").getStatSize());
        Uri besideUri = Uri.parse("content://" + info.authority + "/update/../" + beside.getName() + "/game.apk");
        assertThrows(SecurityException.class, () -> provider.openFile(besideUri, ""));
    }

    @Test
    public void aPackageWhoseMd5DiffersIsDeletedAndNotInstalled() throws Exception {
        Activity activity = start();
        File apk = new File(UpdateProvider.getExternalRootDir(activity), "game.apk");
        // This digest differs from PACKAGE_MD5, so the check after the download fails.
        DownloadDialog dialog = downloadAndInstall(activity, apk, "00000000000000000000000000000000");
        assertEquals(5, dialog.actionButton.getState());
        // The failed file is deleted and no install intent is started.
        assertFalse(apk.exists());
        assertNull(shadowOf(activity).getNextStartedActivity());
    }
}
