/*
 * Runs the host inside Robolectric as one test. It writes -Dsdk into the package's meta-data and
 * installs a response cache and an uncaught-exception handler that record requests and background
 * crashes. It then attaches each manifest provider, launches AppActivity and walks the -Dcalls
 * words. Each call or press goes through step, which captures System.err, runs it, lets the looper
 * and threads settle, and reports only what appeared since the previous step. The five counters
 * are shared cursors into growing lists, so each item is printed once, by the first report after
 * it appears.
 */
package com.cocos.game;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ProviderInfo;
import android.os.Bundle;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.cocos.lib.CocosJavascriptJavaBridge;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.PrintStream;
import java.lang.reflect.Method;
import java.lang.reflect.Modifier;
import java.net.CacheRequest;
import java.net.CacheResponse;
import java.net.ResponseCache;
import java.net.URI;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;

/**
 * Example host run: starts the app as Android does (the manifest's content providers), launches the game's
 * AppActivity, then performs the JavaScript side's calls given in -Dcalls (SdkBridgeStatic's method names with their
 * arguments; "press N" presses the N-th button of the top dialog or screen) and prints what each led to. -Dsdk=vin|ls
 * is the host app's sdk_type meta-data for the run (the manifest gives vin).
 */
@RunWith(RobolectricTestRunner.class)
public class ExampleRunner {
    /**
     * Filled by the response cache and the default uncaught handler, which can run on the SDKs'
     * own threads, hence the synchronized lists; report removes crashes as it prints them.
     */
    private final List<String> requests = Collections.synchronizedList(new ArrayList<>());
    private final List<Throwable> crashes = Collections.synchronizedList(new ArrayList<>());
    /**
     * Every activity the run created, in creation order; press searches it from the end, and
     * finished remembers which finishing ones report has already printed.
     */
    private final List<Activity> activities = new ArrayList<>();
    private final Set<Activity> finished = new HashSet<>();
    /**
     * Cursors into the evaluated scripts, shown dialogs, toasts, logs and requests: report prints
     * from each cursor to its list's end and leaves the cursor there.
     */
    private int scripts, dialogs, toasts, logs, requestCount;
    private Application app;

    @Test
    public void run() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // Empty leaves the manifest's meta-data untouched; any other value is written into the
        // package info before AppActivity or the factory reads it.
        String sdk = System.getProperty("sdk", "");
        if (!sdk.isEmpty()) {
            ApplicationInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).applicationInfo;
            if (info.metaData == null) {
                info.metaData = new Bundle();
            }
            info.metaData.putString(SdkBridgeFactory.META_DATA_SDK_TYPE, sdk);
        }
        // Installed before the providers start, so requests and crashes during provider startup
        // are captured too.
        watchRequestsAndCrashes();
        PackageInfo pkg = app.getPackageManager().getPackageInfo(app.getPackageName(), PackageManager.GET_PROVIDERS);
        // Attached in manifest order before any activity, as Android does; a provider that throws
        // is reported by step and the run goes on.
        for (ProviderInfo provider : pkg.providers) {
            step("start provider " + provider.name, () -> {
                ((ContentProvider) Class.forName(provider.name).getDeclaredConstructor().newInstance()).attachInfo(app, provider);
                return null;
            });
        }
        step("launch AppActivity, sdk type", () -> {
            // setup() takes the activity through create, start and resume, so AppActivity has
            // registered itself with the factory before the sdk type is asked for.
            activities.add(Robolectric.buildActivity(AppActivity.class).setup().get());
            return SdkBridgeStatic.getCurrentSdkType();
        });
        // The default is "init". Words are consumed left to right: a name takes as many following
        // words as its method has parameters. For example, "init press 2" runs init and then
        // presses the second button on top.
        List<String> words = new ArrayList<>(Arrays.asList(System.getProperty("calls", "init").trim().split("\\s+")));
        while (!words.isEmpty()) {
            String name = words.remove(0);
            if (name.equals("press")) {
                // The word after press must be a number; a missing or non-numeric word throws out
                // of run and ends the test.
                int position = Integer.parseInt(words.remove(0));
                step("press " + position, () -> press(position));
                continue;
            }
            // Looked up by name alone among public declared methods, so the parameters come from
            // whichever method of that name is found first.
            Method method = Arrays.stream(SdkBridgeStatic.class.getDeclaredMethods())
                    .filter(m -> m.getName().equals(name) && Modifier.isPublic(m.getModifiers())).findFirst().orElse(null);
            if (method == null) {
                System.out.println("> " + name + "\n  no such call in SdkBridgeStatic");
                continue;
            }
            Object[] args = new Object[method.getParameterCount()];
            StringBuilder title = new StringBuilder(name);
            for (int i = 0; i < args.length; i++) {
                String word = words.remove(0);
                // int parameters are parsed with Integer.valueOf, and every other parameter
                // receives the word as a String; for an (int, String) method, the words "3 abc"
                // give {3, "abc"}.
                args[i] = method.getParameterTypes()[i] == int.class ? Integer.valueOf(word) : word;
                title.append(' ').append(word);
            }
            // The target is null because the bridge methods are static. An exception inside
            // arrives wrapped in InvocationTargetException, and describe unwraps it to its root
            // cause.
            step(title.toString(), () -> method.invoke(null, args));
        }
    }

    private interface Call {
        Object call() throws Exception;
    }

    /**
     * Runs one call, lets the main looper and the SDK's threads settle, and prints what it led to.
     */
    private void step(String title, Call call) {
        System.out.println("> " + title);
        PrintStream err = System.err;
        ByteArrayOutputStream printed = new ByteArrayOutputStream();
        // System.err stays swapped through the call and settle, so stack traces printed by caught
        // exceptions land in printed; the finally restores it even when the call throws.
        System.setErr(new PrintStream(printed, true));
        try {
            Object result = call.call();
            if (result != null) {
                // Strings are shown JSON-quoted, so an empty result prints as "", while a null
                // result prints no line.
                System.out.println("  returned: " + (result instanceof String ? JSONObject.quote((String) result) : result));
            }
            settle();
        } catch (Throwable e) {
            // A throw skips settle, so work the failing call queued on the looper only runs in a
            // later step's settle.
            System.out.println("  stopped: " + describe(e));
        } finally {
            System.setErr(err);
        }
        report();
        // what the code printed itself (its caught exceptions' stack traces): each first line, once
        Map<String, Integer> lines = new LinkedHashMap<>();
        for (String line : printed.toString().split("\n")) {
            // Only lines not starting with whitespace count, which are exception header lines
            // rather than indented frames. Equal lines merge in first-seen order: three identical
            // traces print once with "(3 times)".
            if (!line.isEmpty() && !Character.isWhitespace(line.charAt(0))) {
                lines.merge(shorten(line), 1, Integer::sum);
            }
        }
        lines.forEach((line, count) -> System.out.println("  printed: " + line + (count > 1 ? " (" + count + " times)" : "")));
    }

    private void settle() throws InterruptedException {
        String before = "";
        // Each round idles the main looper, launches started activities and sleeps 40 ms, then
        // compares five list sizes with the previous round. It stops after five unchanged rounds
        // in a row or after 50 rounds. before starts empty, so the first round never counts as
        // quiet.
        for (int quiet = 0, i = 0; quiet < 5 && i < 50; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            launchStartedActivities();
            Thread.sleep(40);
            String now = CocosJavascriptJavaBridge.evaluated.size() + "/" + ShadowDialog.getShownDialogs().size() + "/"
                    + ShadowLog.getLogs().size() + "/" + requests.size() + "/" + crashes.size();
            quiet = now.equals(before) ? quiet + 1 : 0;
            before = now;
        }
    }

    /**
     * Android creates the activities the app starts: so does the run, where the class is in the build.
     */
    private void launchStartedActivities() {
        // Drains every started intent. One without a component uses its toString as the class
        // name, so Class.forName fails and it is reported as not shown.
        for (Intent intent; (intent = shadowOf(app).getNextStartedActivity()) != null; ) {
            String name = intent.getComponent() != null ? intent.getComponent().getClassName() : intent.toString();
            System.out.println("  activity started: " + name);
            try {
                Class<? extends Activity> type = Class.forName(name).asSubclass(Activity.class);
                // Activities built here join activities, so later presses and reports see them.
                activities.add(Robolectric.buildActivity(type, intent).setup().get());
                System.out.println("  activity shown: " + name);
            } catch (ClassNotFoundException e) {
                System.out.println("  activity not shown: " + name + " is not in the build yet");
            } catch (Throwable e) {
                System.out.println("  activity stopped: " + describe(e));
            }
        }
    }

    /**
     * Presses the N-th button of the top dialog, else of the top screen. An AlertDialog's buttons are its
     * android:id/button1..3 (positive, negative, neutral); Android hides those whose label is blank.
     */
    private Object press(int position) {
        List<View> buttons = new ArrayList<>();
        String where = null;
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        // Dialogs are searched newest first; the first one still showing decides where, and then
        // no activity is searched.
        for (int i = shown.size() - 1; i >= 0 && where == null; i--) {
            Dialog dialog = shown.get(i);
            if (dialog.isShowing()) {
                where = dialog.getClass().getName();
                if (dialog instanceof AlertDialog) {
                    // An alert always yields three entries in positive, negative, neutral order,
                    // even for hidden buttons, so positions 1 to 3 map to them; a null entry is
                    // reported below as no button.
                    for (int which : new int[]{DialogInterface.BUTTON_POSITIVE, DialogInterface.BUTTON_NEGATIVE, DialogInterface.BUTTON_NEUTRAL}) {
                        buttons.add(((AlertDialog) dialog).getButton(which));
                    }
                } else {
                    collectButtons(dialog.getWindow().getDecorView(), buttons);
                }
            }
        }
        // Runs only when no dialog is showing, taking the newest activity that is not finishing.
        for (int i = activities.size() - 1; i >= 0 && where == null; i--) {
            if (!activities.get(i).isFinishing()) {
                where = activities.get(i).getClass().getName();
                collectButtons(activities.get(i).getWindow().getDecorView(), buttons);
            }
        }
        // Positions are 1-based. 0, a number past the list or a null slot print "no button" and
        // press nothing; with nothing on screen, where stays null.
        if (position < 1 || position > buttons.size() || buttons.get(position - 1) == null) {
            System.out.println("  no button " + position + " on " + where);
            return null;
        }
        View button = buttons.get(position - 1);
        // A hidden alert button is still clicked; the message only notes that it was not shown.
        System.out.println("  pressed button " + position + " of " + where + (button.isShown() ? "" : " (not shown: its label is blank)"));
        button.performClick();
        return null;
    }

    /**
     * Depth-first in child order. A clickable view is taken whole without searching its children,
     * so a clickable container counts as one button. Hidden views and their subtrees are skipped.
     */
    private static void collectButtons(View view, List<View> buttons) {
        if (view == null || !view.isShown()) {
            return;
        }
        if (view.isClickable()) {
            buttons.add(view);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                collectButtons(group.getChildAt(i), buttons);
            }
        }
    }

    private void report() {
        List<String> evaluated = CocosJavascriptJavaBridge.evaluated;
        for (; scripts < evaluated.size(); scripts++) {
            System.out.println("  to JavaScript: " + evaluated.get(scripts));
        }
        List<Dialog> shown = ShadowDialog.getShownDialogs();
        for (; dialogs < shown.size(); dialogs++) {
            System.out.println("  dialog shown: " + shown.get(dialogs).getClass().getName());
        }
        List<Toast> shownToasts = shadowOf(app).getShownToasts();
        for (; toasts < shownToasts.size(); toasts++) {
            System.out.println("  toast shown");
        }
        for (; requestCount < requests.size(); requestCount++) {
            System.out.println("  request sent: " + requests.get(requestCount));
        }
        List<ShadowLog.LogItem> items = ShadowLog.getLogs();
        for (; logs < items.size(); logs++) {
            ShadowLog.LogItem item = items.get(logs);
            // the SDKs' loggers (their tags are hidden, so blank) and the bridge's classes
            if (item.type >= Log.WARN && (item.tag.isEmpty() || item.tag.contains("SdkBridge"))) {
                System.out.println("  log " + item.tag + ": " + item.msg + (item.throwable != null ? " (" + describe(item.throwable) + ")" : ""));
            }
        }
        for (Activity activity : activities) {
            // finished.add is false for an activity already reported, so each finishing activity
            // is printed once.
            if (activity.isFinishing() && finished.add(activity)) {
                System.out.println("  activity finished: " + activity.getClass().getName());
            }
        }
        // Crashes are removed as they are printed, so unlike the other lists they need no cursor.
        while (!crashes.isEmpty()) {
            System.out.println("  stopped on a background thread: " + describe(crashes.remove(0)));
        }
    }

    /**
     * The exception's root cause and the last places in the project's code it passed through.
     */
    private static String describe(Throwable e) {
        Throwable root = e;
        // Walks to the deepest cause, stopping at a cause that points to itself.
        while (root.getCause() != null && root.getCause() != root) {
            root = root.getCause();
        }
        StringBuilder text = new StringBuilder(shorten(root.toString()));
        int frames = 0;
        for (StackTraceElement frame : root.getStackTrace()) {
            // Keeps at most four frames from the listed packages, excluding this runner. They
            // print innermost first as "Class.method:line", joined by " < ".
            if (frames < 4 && frame.getClassName().matches("com\\.(galrelia|fenterex|welvinix|codec|decoder|olo0olo|cocos\\.game\\.(?!ExampleRunner))[\\w.$]*")) {
                text.append(frames++ == 0 ? "\n      at " : " < ").append(frame.getClassName().replaceAll(".*\\.", ""))
                        .append('.').append(frame.getMethodName()).append(':').append(frame.getLineNumber());
            }
        }
        return text.toString();
    }

    private static String shorten(String message) {
        // Drops the parenthesized "... are in module ..." tail that JDK class-cast messages carry,
        // keeping the rest of the message.
        return message.replaceAll(" \\([^(]* are in module .*\\)", "");
    }

    /**
     * Requests: every HttpURLConnection asks the response cache first, so a cache that answers nothing lists them.
     * Background crashes: the default handler (the Vin SDK's crash handler hands on to it).
     */
    private void watchRequestsAndCrashes() {
        // get logs "METHOD uri" and returns null, so each connection goes on as if no cache
        // existed; put returns null, so nothing is stored.
        ResponseCache.setDefault(new ResponseCache() {
            @Override
            public CacheResponse get(URI uri, String method, Map<String, List<String>> headers) {
                requests.add(method + " " + uri);
                return null;
            }

            @Override
            public CacheRequest put(URI uri, URLConnection connection) throws IOException {
                return null;
            }
        });
        // Background crashes are collected instead of ending the run; the next report prints and
        // removes them.
        Thread.setDefaultUncaughtExceptionHandler((thread, e) -> crashes.add(e));
    }
}
