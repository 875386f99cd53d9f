/*
 * Runs an unbound service that sends an online-session report at intervals. onCreate works out the
 * interval from a stored value and registers a receiver for three broadcast actions. When the
 * interval is positive and the JSON in the intent extras has type 32, onStartCommand records the
 * start time, reports once and schedules reportTask. reportTask repeats while active is true, and
 * ScreenStateReceiver pauses or restarts that cycle. Each report writes a stored value and the
 * start and end seconds into the same JSONObject, then posts it through SdkClient with a
 * ReportCallback.
 */
package com.fenterex.lib.service;

import android.annotation.SuppressLint;
import android.app.Service;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;

import com.decoder.StringDecoder;
import com.fenterex.AnalyticsReporter;
import com.fenterex.EventTracker;
import com.fenterex.HostManager;
import com.fenterex.PrefsStore;
import com.fenterex.SdkClient;
import com.fenterex.lib.http.Callback;

import org.json.JSONException;
import org.json.JSONObject;

public class OnlineService extends Service {

    /**
     * Cleared and set by the receiver, and checked by reportTask before each report.
     */
    public boolean active = false;
    private Handler handler;
    private JSONObject reportJson;
    /**
     * Stays 0, which disables periodic reporting, unless onCreate sets it.
     */
    private long reportIntervalMs = 0;
    private String configJson = "";
    private ScreenStateReceiver receiver = null;
    /**
     * All three times are seconds since the epoch. lastTimeSec advances at each periodic report
     * and at each handler message, and previousTimeSec keeps its prior value.
     */
    private long startTimeSec = 0;
    private long previousTimeSec = 0;
    private long lastTimeSec = 0;

    @Override
    public final IBinder onBind(Intent arg0) {
        return null;
    }

    @Override
    public final void onCreate() {
        super.onCreate();
        // 计算上报间隔
        String serverUrl = PrefsStore.getServerUrl(this);
        if (!"".equals(serverUrl)) {
            // A non-numeric stored value makes parseInt throw NumberFormatException out of
            // onCreate.
            int index = Integer.parseInt(serverUrl);
            if (index > 40) {
                // For example, 41 gives 5 minutes (300000 ms) and 45 gives 25 minutes (1500000
                // ms). A value of 40 or less leaves the interval at 0.
                reportIntervalMs = (5 * (index - 41) + 5) * 60 * 1000;
            }
        }

        IntentFilter strIntentFilter = new IntentFilter();
        strIntentFilter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        strIntentFilter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));
        strIntentFilter.addAction(StringDecoder.decode(new byte[]{}, new byte[]{}));

        ScreenStateReceiver mScreenReceiver = new ScreenStateReceiver();
        this.receiver = mScreenReceiver;
        // Android 13 and later require an explicit export flag. Android 8 through 12 use the flag
        // overload with 0, and older versions use the two-argument form.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            registerReceiver(mScreenReceiver, strIntentFilter, Context.RECEIVER_NOT_EXPORTED);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            registerReceiver(mScreenReceiver, strIntentFilter, 0);
        } else {
            registerReceiver(mScreenReceiver, strIntentFilter);
        }
    }

    @Override
    public final void onDestroy() {
        super.onDestroy();
        if (this.receiver != null) {
            unregisterReceiver(this.receiver);
        }
        // Cancels any pending reportTask so that no report runs after the service is destroyed.
        getHandler().removeCallbacks(reportTask);
    }

    @Override
    @SuppressLint("WrongConstant")
    public final int onStartCommand(Intent intent, int flags, int startId) {
        try {
            // A null intent or null extras throws NullPointerException, which the outer catch
            // absorbs, so only the default return happens.
            Bundle extra = intent.getExtras();
            configJson = extra.getString(StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}), "");
            if (configJson == null || "".equals(configJson)) {
                return super.onStartCommand(intent, flags, startId);
            }
            // With a zero interval the config is stored but no session starts.
            if (reportIntervalMs > 0) {
                active = true;
                try {
                    reportJson = new JSONObject(configJson);
                    int lType = reportJson.getInt(StringDecoder.decode(
                            new byte[]{},
                            new byte[]{}));
                    // Any other type leaves active true but schedules nothing.
                    if (32 == lType) {
                        startTimeSec = System.currentTimeMillis() / 1000;
                        // The first report goes out at once, and endTime uses lastTimeSec, which
                        // is still 0 on the first start.
                        sendReport();
                        getHandler().postDelayed(reportTask, reportIntervalMs);
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        } catch (Exception ex) {
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public final void onTaskRemoved(Intent rootIntent) {
        super.onTaskRemoved(rootIntent);
        EventTracker.getInstance().reportNow(4);
    }

    /**
     * The task reposts itself, so the chain ends once active is false until the receiver posts it
     * again.
     */
    private final Runnable reportTask = new Runnable() {
        @Override
        public void run() {
            if (active) {
                lastTimeSec = System.currentTimeMillis() / 1000;
                sendReport();
                if (reportIntervalMs > 0) {
                    getHandler().postDelayed(this, reportIntervalMs);
                }
            }
        }
    };

    public final Handler getHandler() {
        // The handler is created lazily on the calling thread. The lifecycle methods and onReceive
        // run on the main thread, so it uses the main looper.
        if (handler == null)
            handler = new Handler(
                    new Handler.Callback() {
                        @Override
                        public boolean handleMessage(Message msg) {
                            previousTimeSec = lastTimeSec;
                            lastTimeSec = System.currentTimeMillis() / 1000;
                            // Message 0 reports only if more than 60 s have passed since
                            // lastTimeSec. For example, from 1000, a message at 1045 sends nothing
                            // and one at 1070 sends a report.
                            if (lastTimeSec - previousTimeSec > 60)
                                sendReport();
                            return false;
                        }
                    }
            );

        return handler;
    }

    private void sendReport() {
        if (reportJson != null) {
            AnalyticsReporter reporter = AnalyticsReporter.getInstance();
            // This is the same object as reportJson, so each call overwrites the same three keys.
            JSONObject json = reportJson;
            String endTime = lastTimeSec + "";
            String startTime = startTimeSec + "";
            Callback callback = new ReportCallback();
            reporter.getClass();
            try {
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), PrefsStore.getServerUrl(OnlineService.this));
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), startTime);
                json.put(StringDecoder.decode(new byte[]{}, new byte[]{}), endTime);
            } catch (JSONException jSONException) {
                jSONException.printStackTrace();
            }
            SdkClient sdkClient = SdkClient.getInstance();
            HostManager.apiEndpoints.getClass();
            // The URL is the current host's base URL with a fixed path appended.
            String s2 = HostManager.currentHost.getBaseUrl() + StringDecoder.decode(new byte[]{}, new byte[]{});
            sdkClient.getClass();
            SdkClient.sendRequest(OnlineService.this, s2, json, callback, false, 0);
        }
    }

    final class ScreenStateReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            // Two of the actions stop the cycle and ask the handler for a closing report if more
            // than 60 s have passed. The third action turns reporting back on.
            if (StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}).equals(intent.getAction())
                    || StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}).equals(intent.getAction())) {
                active = false;

                if (StringDecoder.decode(
                        new byte[]{},
                        new byte[]{}).equals(intent.getAction())) {
                    // Only one of the two stop actions cancels the pending task. For the other,
                    // the task still runs once but skips its report because active is false.
                    getHandler().removeCallbacks(reportTask);
                }

                getHandler().sendEmptyMessage(0);
            } else if (StringDecoder.decode(
                    new byte[]{},
                    new byte[]{}).equals(intent.getAction())) {
                active = true;
                // Cancelling first keeps a single chain. With a zero interval the task runs once
                // at once and does not repost.
                getHandler().removeCallbacks(reportTask);
                getHandler().postDelayed(reportTask, reportIntervalMs);
            }
        }
    }
}
