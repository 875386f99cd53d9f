/*
 * Shows an update prompt whose single progress button drives the download-and-install flow as a
 * numbered state machine. onCreate builds the view, creates a FileDownloader that writes to
 * apkFile and reports through a DownloadProgressListener bound to this dialog, and picks the
 * starting state from the downloaded flag. Clicks go through onClick to handleStateClick, which
 * reads the button's current state, starts, stops, restarts or redownloads the task, or installs
 * apkFile, and then sets the next state. While the button is in state 0, refreshState fetches the
 * remote file size once on a background thread and shows it on the button. Detaching the dialog
 * stops the task.
 */
package com.fenterex;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Build;
import android.os.Bundle;
import android.text.Html;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;
import android.view.Window;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.fenterex.lib.CoreData;
import com.fenterex.lib.utils.ToastUtil;
import com.fenterex.lib.views.weidgets.progress_button.AnimButtonLayout;
import com.decode.StringDecoder;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.Proxy;
import java.net.URL;
import java.text.DecimalFormat;

/**
 * Dialog that downloads an update package and installs it.
 */
public final class UpdateDialog extends Dialog
        implements View.OnClickListener {
    final Context context;
    private RelativeLayout rootLayout;
    AnimButtonLayout downloadButton;
    private TextView messageView;
    FileDownloader updateTask;

    /**
     * When true, the dialog cannot be cancelled and gets no close button; it is fixed at
     * construction.
     */
    private final boolean forced;
    private final String message;
    private final String downloadUrl;
    /**
     * onCreate reads this to choose state 4 over state 0, and fetchLabelsAndNotes sets it
     * afterwards.
     */
    boolean downloaded;
    File apkFile;
    private final String positiveLabel, retryLabel, toastMessage;
    final String progressPrefix, installLabel, negativeLabel, titlePrefix, cancelLabel, progressFormat, titleSuffix, downloadingLabel;
    NotificationHelper downloader;

    @Nullable
    private ImageView closeButton;


    /**
     * Only stores the arguments and resolves the theme and every label by name through
     * ResourceHelper. No views exist until onCreate, so the view and task fields stay null until
     * the dialog is shown.
     */
    public UpdateDialog(Context context, boolean forced, String message, String downloadUrl, boolean downloaded, File apkFile) {
        super(context, ResourceHelper.getStyleId(context, StringDecoder.decode(new byte[]{}, new byte[]{})));
        this.context = context;
        this.forced = forced;
        this.message = message;
        this.downloadUrl = downloadUrl;
        this.downloaded = downloaded;
        this.apkFile = apkFile;
        positiveLabel = ResourceHelper.getString(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        progressPrefix = ResourceHelper.getString(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        installLabel = ResourceHelper.getString(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        negativeLabel = ResourceHelper.getString(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        titlePrefix = ResourceHelper.getString(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        cancelLabel = ResourceHelper.getString(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        retryLabel = ResourceHelper.getString(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        progressFormat = ResourceHelper.getString(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        titleSuffix = ResourceHelper.getString(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        downloadingLabel = ResourceHelper.getString(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
        toastMessage = ResourceHelper.getString(context, StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    protected final void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout is inflated without a parent, so its root layout params are ignored;
        // setContentView below supplies a fixed size of 320 by 356 dp, centred.
        rootLayout = (RelativeLayout) LayoutInflater.from(getContext()).inflate(ResourceHelper.getLayoutId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})), null, false);
        downloadButton = (AnimButtonLayout) rootLayout.findViewById(ResourceHelper.getViewId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        downloadButton.setButtonRadius(DensityUtil.dp2px(getContext(), 8.0F));
        downloadButton.getDownloadProgressButton().setProgressBtnBackgroundSecondColor(ResourceHelper.getColor(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        downloadButton.setForeground(ResourceHelper.getDrawable(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        messageView = (TextView) rootLayout.findViewById(ResourceHelper.getViewId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
        messageView.setTextIsSelectable(true);
        messageView.setMovementMethod(LinkMovementMethod.getInstance());
        downloadButton.setOnClickListener(this);
        downloader = new NotificationHelper(getContext());
        // The task writes to apkFile's absolute path, so apkFile must be non-null by the time the
        // dialog is created. Progress callbacks reach this dialog through
        // DownloadProgressListener.
        updateTask = new FileDownloader(downloadUrl, apkFile.getAbsolutePath(), new DownloadProgressListener(this));


        setCanceledOnTouchOutside(false);

        // Html.fromHtml(String) is deprecated from API 24 (N). Both branches parse message as
        // HTML, and the LinkMovementMethod set above makes its links clickable.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N)
            messageView.setText(Html.fromHtml(message, Html.FROM_HTML_MODE_LEGACY));
        else
            messageView.setText(Html.fromHtml(message));

        setContentView(rootLayout, new FrameLayout.LayoutParams(DensityUtil.dp2px(getContext(), 320.0F), DensityUtil.dp2px(getContext(), 356.0F), Gravity.CENTER));

        // A package already on disk goes straight to state 4 and posts a notification at progress
        // 100 whose action is the install intent for apkFile. Otherwise the button starts at state
        // 0, and refreshState begins the size lookup.
        if (downloaded) {
            downloadButton.setState(4, positiveLabel);
            downloader.updateProgress(String.format(progressFormat, UpdateUtils.releaseNotes),
                    titlePrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + titleSuffix, 100, UpdateUtils.buildInstallIntent(getContext().getApplicationContext(), apkFile));
        } else {
            downloadButton.setState(0, progressPrefix);
            refreshState();
        }

        // The window fills the screen and the content parent stops clipping, so the close button's
        // negative top and end margins can draw it past the card's edge.
        Window window = getWindow();
        if (window != null) {
            window.setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ViewParent parent = rootLayout.getParent();
            if (parent instanceof ViewGroup) {
                ViewGroup parentGroup = (ViewGroup) parent;
                parentGroup.setClipChildren(false);
                parentGroup.setClipToPadding(false);
            }
        }
        // Only a non-forced dialog gets a close button, placed at the top end corner of
        // rootLayout; a forced one leaves closeButton null.
        setCancelable(!forced);
        if (!forced) {
            closeButton = new ImageView(getContext());
            closeButton.setImageResource(ResourceHelper.getDrawableId(getContext(), StringDecoder.decode(new byte[]{}, new byte[]{})));
            closeButton.setOnClickListener(this);
            RelativeLayout.LayoutParams closeLayoutParams = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            closeLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_END);
            closeLayoutParams.setMargins(0, -DensityUtil.dp2px(getContext(), 5.0F), -DensityUtil.dp2px(getContext(), 3.0F), 0);
            rootLayout.addView(closeButton, closeLayoutParams);
        }
    }

    /**
     * Holds the formatted size of the remote file. It stays empty until the background lookup in
     * refreshState succeeds, and that worker thread is what writes it.
     */
    String sizeText;
    /**
     * While true, starting from state 0 first compares the current network type with a fixed value
     * and shows ConfirmDialog3 when they differ, instead of restarting the task.
     */
    boolean checkNetwork = true;
    /**
     * Counts clicks made in state 4, and is reset to 0 on every second click.
     */
    private int retryCount = 0;

    /**
     * Each case acts on the task and moves the button on: 0 starts the task (or asks first) and
     * goes to 1; 1 stops it and goes to 3; 3 restarts it and goes to 1; 4 installs or asks for
     * confirmation; 5 resets, redownloads and goes to 1; 2 only refreshes its own state. Any other
     * state does nothing.
     */
    private void handleStateClick() {
        switch (downloadButton.getState()) {
            case 0:
                if (checkNetwork) {
                    String netWrokType = CoreData.getInstance().getNetWrokType();
                    if (!StringDecoder.decode(new byte[]{}, new byte[]{}).equals(netWrokType)) {
                        ConfirmDialog3 confirmDialog = new ConfirmDialog3(context);
                        confirmDialog.show();
                        confirmDialog.setListener(new DismissAction(this));
                    } else {
                        updateTask.restart();
                    }
                } else {
                    updateTask.restart();
                }
                // Both branches above reach this line, so the button shows state 1 even while
                // ConfirmDialog3 is open and the task has not been restarted.
                downloadButton.setState(1, StringDecoder.decode(new byte[]{}, new byte[]{-87, 73}));
                break;
            case 1:
                updateTask.stop();
                downloadButton.setState(3, downloadingLabel);
                break;
            case 3:
                updateTask.restart();
                downloadButton.setState(1, StringDecoder.decode(new byte[]{}, new byte[]{65, -79}));
                break;
            case 2:
                downloadButton.updateState(2);
                break;
            case 4:
                // Trace: the first click makes retryCount 1 and installs. The next click makes it
                // 2, resets it to 0 and shows the alert. The alert's positive button re-enters
                // this case with retryCount 0, which becomes 1, so the dialog installs again.
                retryCount += 1;
                if (retryCount > 1) {
                    retryCount = 0;
                    AlertDialog dialog = new AlertDialog.Builder(context, android.R.style.Theme_DeviceDefault_Light_Dialog_NoActionBar_MinWidth)
                            .setMessage(StringDecoder.decode(new byte[]{}, new byte[]{}))
                            .setPositiveButton(positiveLabel, new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(DialogInterface dialog, int which) {
                                    handleStateClick();
                                }
                            })
                            .setNegativeButton(negativeLabel, new DialogInterface.OnClickListener() {
                                @Override
                                public final void onClick(final DialogInterface dialog, int which) {
                                    // Discards the local package the same way the state 5 path
                                    // does: it resets the button, asks the task to download again,
                                    // and shows state 1.
                                    downloadButton.reset();
                                    updateTask.redownload();
                                    downloadButton.setState(1, StringDecoder.decode(new byte[]{}, new byte[]{}));
                                }
                            })
                            .create();
                    dialog.setCanceledOnTouchOutside(false);
                    dialog.show();
                } else {
                    // The button stays disabled while installApk runs and is re-enabled in the
                    // callback. The callback sets state 4 with positiveLabel on success, or state
                    // 5 with negativeLabel on failure; the next click in state 5 redownloads.
                    downloadButton.setEnabled(false);
                    downloadButton.setState(2, retryLabel);
                    UpdateUtils.installApk(context, apkFile, new UpdateUtils.InstallCallback() {
                        @Override
                        public final void onResult(boolean install) {
                            downloadButton.setState(install ? 4 : 5, install ? positiveLabel : negativeLabel);
                            downloadButton.setEnabled(true);
                        }
                    });
                }
                break;
            case 5:
                downloadButton.reset();
                updateTask.redownload();
                downloadButton.setState(1, StringDecoder.decode(new byte[]{}, new byte[]{-12, -49}));
                break;
        }
    }

    @Override
    public final void onClick(View view) {
        // The close button cancels a non-forced dialog, and a click on the download button goes to
        // the state machine.
        if (view == closeButton) {
            if (forced) {
                ToastUtil.mctoast(context, toastMessage, 0L);
            } else {
                cancel();
            }
        } else if (view == downloadButton) {
            handleStateClick();
        }
    }

    @Override
    public final void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stopping the task here means any way the dialog leaves the screen halts a running
        // download. ReferResolver.isAdShown is reset only for non-forced dialogs.
        if (!forced)
            ReferResolver.isAdShown = false;
        updateTask.stop();
    }

    // ConfirmDialog3's listener: the player allowed the download over mobile data, and the dialog starts it
    static final class DismissAction implements ConfirmDialog3.OnConfirmListener {
        final UpdateDialog outer;

        DismissAction(UpdateDialog outer) {
            this.outer = outer;
        }
    }

    // mobile data was allowed: the next download doesn't ask again
    static void notifyDismissed(UpdateDialog dialog) {
        dialog.checkNetwork = false;
    }

    // the package is downloaded
    final void fetchLabelsAndNotes() {
        downloaded = true;
    }

    /**
     * The pattern comes from StringDecoder, so it decides how many decimal places formatSize
     * shows.
     */
    private final DecimalFormat df = new DecimalFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));

    // 格式化文件大小字符串
    public final String formatSize(long size) {
        // Divides by 1024 once, twice or three times, depending on the range, and appends a suffix
        // built by DecodedTextBuilder. For example, 5,242,880 bytes is at least 1024 × 1024 but
        // below 1024³, so it takes the second branch and formats 5.0. A content length of -1
        // (unknown) falls into the first branch and formats -1/1024.
        if (size < 1024 * 1024) {
            return DecodedTextBuilder.decodeAndAppend(new byte[]{}, new byte[]{}, new StringBuilder().append(df.format(size / 1024.0)));
        } else if (size < 1024 * 1024 * 1024) {
            return DecodedTextBuilder.decodeAndAppend(new byte[]{33, 60}, new byte[]{-126, -108}, new StringBuilder().append(df.format(size / (1024.0 * 1024))));
        } else {
            return DecodedTextBuilder.decodeAndAppend(new byte[]{}, new byte[]{}, new StringBuilder().append(df.format(size / (1024.0 * 1024 * 1024))));
        }
    }


    /**
     * Acts only after onCreate has set the button, and only in state 0. With no size yet, it
     * starts a thread that reads the content length, stores the formatted size, and calls
     * refreshState again; that second call then takes the else branch, which posts the text change
     * to the button's own thread.
     */
    public final void refreshState() {
        if (downloadButton == null) {
            return;
        }
        if (downloadButton.getState() == 0) {
            if (TextUtils.isEmpty(sizeText)) {
                new Thread(
                        new Runnable() {
                            @Override
                            public void run() {
                                // Any exception is swallowed, which leaves sizeText empty and the
                                // button label unchanged, so a later refreshState call tries the
                                // lookup again.
                                try {
                                    URL url = new URL(downloadUrl);
                                    // Proxy.NO_PROXY bypasses any system proxy, and the connect
                                    // and read timeouts are 10,000 ms each. getContentLengthLong
                                    // needs API 24 (N), so the int form is used before that; both
                                    // return -1 when the server gives no length.
                                    HttpURLConnection conn = (HttpURLConnection) url.openConnection(Proxy.NO_PROXY);
                                    conn.setRequestMethod(StringDecoder.decode(new byte[]{}, new byte[]{}));
                                    conn.setReadTimeout(10 * 1000);
                                    conn.setConnectTimeout(10 * 1000);
                                    long fileSize;
                                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
                                        fileSize = conn.getContentLengthLong();
                                    } else {
                                        fileSize = conn.getContentLength();
                                    }
                                    sizeText = formatSize(fileSize);
                                    conn.disconnect();
                                    refreshState();
                                } catch (Exception e) {
                                }
                            }
                        }
                ).start();
            }else {
                downloadButton.post(new Runnable() {
                    @Override
                    public void run() {
                        // The label is progressPrefix followed by sizeText wrapped in two decoded
                        // strings, and it replaces whatever text the button had in state 0.
                        downloadButton.setButtonText(progressPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + sizeText + StringDecoder.decode(new byte[]{}, new byte[]{}));
                    }
                });
            }
        }
    }
}
