/*
 * Shows an update prompt whose single button drives the package's lifecycle. onCreate builds the
 * layout and a RetryTaskRunner that writes url to apkFile and reports through
 * DownloadProgressHandler. A package that is already complete goes straight to state 4 with an
 * install notification. Otherwise fetchSize puts the remote size on the button. Every click goes
 * through handleAction, which acts on the button's current state. Leaving the window cancels the
 * task.
 */
package com.galrelia.sdk;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.galrelia.sdk.core.CoreData;
import com.galrelia.sdk.views.StateTextView;
import com.welvinix.sdk.XpJni;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.text.DecimalFormat;

/**
 * The update dialog: downloads the new package (resuming a part already there), shows the progress on its button and
 * in a notification, then checks the package and installs it. Button states: 0 ready, 1 downloading, 2 installing,
 * 3 paused, 4 downloaded, 5 failed.
 */
public final class DownloadDialog extends Dialog implements View.OnClickListener {
    public final Context context;
    /**
     * When true, back cannot cancel the dialog, and detaching leaves DeviceInfo.hasRefer
     * untouched.
     */
    public final boolean force;
    public final String message;
    public final String url;
    public File apkFile;
    /**
     * True when the package at apkFile was already complete on open; onCreate uses it to choose
     * the starting state.
     */
    public boolean fileReady;
    /**
     * While true, a click in state 0 on a network other than the one compared in handleAction
     * opens ConfirmDialog instead of starting at once.
     */
    public boolean autoDownload = true;
    /**
     * Counts install clicks in state 4. Clicks 1 and 3 install, and click 2 opens the reinstall
     * dialog and resets the count to 0.
     */
    public int installCount;
    public StateTextView actionButton;
    public NotificationHelper notifier;
    public RetryTaskRunner downloader;
    /**
     * Set by fetchSize to the formatted size just before UpdateTextTask is posted.
     */
    public String redirectUrl;
    public final String titleFormat;
    public final String messageKey;
    public final String typeKey;
    public final String tipKey;
    public final String nameKey;
    public final String retryText;
    public final String buttonText;
    public final String titleText;
    public final String versionSuffix;
    public final DecimalFormat sizeFormat = new DecimalFormat(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));

    public DownloadDialog(Context context, boolean force, String title, String url, boolean downloaded, File file, int level) {
        super(context, ExitDialog.getStyleId(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})));
        this.context = context;
        this.force = force;
        this.message = title;
        this.url = url;
        this.fileReady = downloaded;
        this.apkFile = file;
        // Every text is resolved from string resources once, here, so the state handling later
        // only reuses the fields.
        titleFormat = ExitDialog.getStringRes(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        messageKey = ExitDialog.getStringRes(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        typeKey = ExitDialog.getStringRes(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        tipKey = ExitDialog.getStringRes(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        nameKey = ExitDialog.getStringRes(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        retryText = ExitDialog.getStringRes(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        buttonText = ExitDialog.getStringRes(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        titleText = ExitDialog.getStringRes(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        versionSuffix = ExitDialog.getStringRes(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        LinearLayout root = new LinearLayout(getContext());
        root.setOrientation(LinearLayout.VERTICAL);
        int padding = DensityUtil.dpToPx(getContext(), 16.0F);
        root.setPadding(padding, padding, padding, padding);
        TextView messageView = new TextView(getContext());
        // The two-argument Html.fromHtml exists only from API 24 (N), and older devices use the
        // one-argument form, so the message may contain HTML markup.
        messageView.setText(Build.VERSION.SDK_INT >= Build.VERSION_CODES.N ? Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY) : Html.fromHtml(message));
        root.addView(messageView);
        actionButton = new StateTextView(getContext());
        actionButton.setGravity(Gravity.CENTER);
        actionButton.setOnClickListener(this);
        // The button fills the width at a fixed 44dp height.
        root.addView(actionButton, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, DensityUtil.dpToPx(getContext(), 44.0F)));
        setContentView(root);
        setCanceledOnTouchOutside(false);
        // A forced update ignores back; outside touches never dismiss the dialog.
        setCancelable(!force);
        notifier = new NotificationHelper(getContext());
        // apkFile must be non-null here even when nothing is downloaded yet, because its path is
        // where the runner writes.
        downloader = new RetryTaskRunner(url, apkFile.getAbsolutePath(), new DownloadProgressHandler(this));
        // A complete package skips the size request: the button shows buttonText in state 4, and
        // the notification is posted at 100 with an intent that installs apkFile.
        if (fileReady) {
            actionButton.setText(buttonText);
            actionButton.setState(4);
            notifier.showNotification(String.format(titleFormat, ApkInstallHelper.checksum), tipKey + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + versionSuffix,
                    100, ApkInstallHelper.createInstallIntent(getContext().getApplicationContext(), apkFile));
        } else {
            actionButton.setText(titleText);
            fetchSize();
        }
    }

    /** The package's size goes on the button before the download starts. */
    private void fetchSize() {
        // The size request runs on its own thread because HttpURLConnection blocks. The text
        // reaches the button through post, so the view is touched only on its own thread. Any
        // failure is only printed, and the button keeps titleText.
        new Thread(() -> {
            try {
                // Proxy.NO_PROXY sends the request directly, bypassing any system proxy.
                HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection(Proxy.NO_PROXY);
                connection.setRequestMethod(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                // Connect and read each get 10 seconds.
                connection.setConnectTimeout(10 * 1000);
                connection.setReadTimeout(10 * 1000);
                // The length from the response headers is formatted and stored before the
                // connection is closed.
                redirectUrl = formatSize(connection.getContentLength());
                connection.disconnect();
                actionButton.post(new UpdateTextTask(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }).start();
    }

    /**
     * Picks the unit by powers of 1024 and appends a suffix built by
     * StringBuilderUtil.appendDecoded. For example, 5,242,880 is not below 1,048,576 but is below
     * 1,073,741,824, so it is divided by 1,048,576 and sizeFormat formats 5.
     */
    public final String formatSize(long size) {
        if (size < 1024 * 1024) {
            return StringBuilderUtil.appendDecoded(new byte[]{}, new byte[]{}, new StringBuilder().append(sizeFormat.format(size / 1024.0)));
        } else if (size < 1024 * 1024 * 1024) {
            return StringBuilderUtil.appendDecoded(new byte[]{}, new byte[]{}, new StringBuilder().append(sizeFormat.format(size / (1024.0 * 1024))));
        }
        return StringBuilderUtil.appendDecoded(new byte[]{}, new byte[]{}, new StringBuilder().append(sizeFormat.format(size / (1024.0 * 1024 * 1024))));
    }

    public final void handleAction() {
        // State 2 (installing) and unknown states fall to default and do nothing, so taps during
        // an install are ignored.
        switch (actionButton.getState()) {
            case 0:
                // off wifi, ConfirmDialog asks first; its go-ahead starts the download
                if (autoDownload && !XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}).equals(CoreData.getInstance().getNetWrokType())) {
                    ConfirmDialog confirmDialog = new ConfirmDialog(context);
                    confirmDialog.manager = new ScanResultHolder(this);
                    confirmDialog.show();
                    return;
                }
                // The button moves to 1 at once; later progress reaches it through the handler
                // given to the runner.
                downloader.start();
                actionButton.setState(1);
                break;
            case 1:
                // pause: the task stops and the handler shows the paused state
                downloader.cancelTask(false);
                break;
            // Resuming after a pause goes the same way as a first start.
            case 3:
                downloader.start();
                actionButton.setState(1);
                break;
            case 4:
                // the second install in a row asks whether to install again or download afresh
                if (++installCount > 1) {
                    // Because the count is reset, every second click shows this dialog rather than
                    // each click after the first.
                    installCount = 0;
                    new AlertDialog.Builder(context)
                            .setMessage(ExitDialog.getStringRes(context, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})))
                            .setPositiveButton(buttonText, new DialogClickListener(this))
                            .setNegativeButton(typeKey, (dialog, which) -> redownload())
                            .show();
                } else {
                    // The button is disabled and set to 2 before the install is queued, so a
                    // second tap cannot start another install. The work runs on ThreadPools'
                    // cached executor.
                    actionButton.setEnabled(false);
                    actionButton.setState(2);
                    ThreadPools.getCachedExecutor().execute(new ResultDispatchTask(new InstallTask(context, new StateUpdater(this)), apkFile));
                }
                break;
            // After a failure, a click restarts the download.
            case 5:
                redownload();
                break;
            default:
                break;
        }
    }

    /**
     * Shared by the failed state and the negative button of the reinstall dialog. It calls restart
     * rather than start.
     */
    private void redownload() {
        downloader.restart();
        actionButton.setState(1);
    }

    @Override
    public final void onClick(View view) {
        handleAction();
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Only an optional update clears DeviceInfo.hasRefer when the window goes away.
        if (!force) {
            DeviceInfo.hasRefer = false;
        }
        // Passes true, unlike the pause in handleAction, which passes false.
        downloader.cancelTask(true);
    }
}
