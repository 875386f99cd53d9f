/*
 * Relays FileDownloader events to an UpdateDialog, setting its download button state and progress
 * notification and showing toasts on failure. onStart stores the formatted total size, which
 * onError later puts into the retry text. A successful onComplete stores the file, records its
 * size and clicks the button in state 4.
 */
package com.fenterex;

import com.fenterex.lib.utils.ToastUtil;
import com.decoder.StringDecoder;

import java.io.File;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.text.DecimalFormat;

final class DownloadProgressListener implements FileDownloader.DownloadListener2 {

    /**
     * Built from a decoded pattern; only onProgress uses it, to format the number.
     */
    private final DecimalFormat progressFormat;
    final UpdateDialog owner;

    DownloadProgressListener(UpdateDialog dialog) {
        this.owner = dialog;
        this.progressFormat = new DecimalFormat(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }

    @Override
    public final void onComplete(File file) {
        // A null or zero-length file counts as a failure: state 5 with the negative label, and a
        // zero-progress notification with no intent.
        if (file == null || file.length() <= 0) {
            this.owner.downloadButton.setState(5, this.owner.negativeLabel);
            this.owner.downloader.updateProgress(
                    String.format(this.owner.progressFormat, UpdateUtils.releaseNotes),
                    this.owner.cancelLabel, 0, null);
            ToastUtil.toast(this.owner.context, this.owner.cancelLabel);
        } else {
            this.owner.apkFile = file;
            this.owner.fetchLabelsAndNotes();
            // The size is saved under the file name, after apkFile is set.
            UpdateUtils.saveFileSize(this.owner.context, file.getName(), file.length());
            this.owner.downloader.updateProgress(
                    String.format(this.owner.progressFormat, UpdateUtils.releaseNotes),
                    this.owner.titlePrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.owner.titleSuffix, 100,
                    UpdateUtils.buildInstallIntent(this.owner.getContext().getApplicationContext(), this.owner.apkFile));
            this.owner.downloadButton.setState(4);
            // Fires the button's click listener at once, now in state 4, with no user tap.
            this.owner.downloadButton.performClick();
        }
    }

    @Override
    public final void onError(Exception e) {
        ToastUtil.toast(this.owner.context, this.owner.cancelLabel + StringDecoder.decode(new byte[]{}, new byte[]{}) + e.getMessage());
        this.owner.downloader.updateProgress(String.format(this.owner.progressFormat, UpdateUtils.releaseNotes), this.owner.cancelLabel, 0, null);
        // Timeout, unknown-host and socket errors are treated as retryable: state 0 with text
        // holding the size from the last onStart. Any other error leaves the button in state 5.
        if (e instanceof SocketTimeoutException || e instanceof UnknownHostException || e instanceof SocketException) {
            this.owner.downloadButton.setState(0,
                    this.owner.progressPrefix + StringDecoder.decode(new byte[]{}, new byte[]{}) + this.owner.sizeText + StringDecoder.decode(new byte[]{}, new byte[]{}));
            return;
        }
        this.owner.downloadButton.setState(5, this.owner.negativeLabel);
    }

    @Override
    public final void onProgress(float progress) {
        StringBuilder builder = new StringBuilder().append(this.progressFormat.format(progress));
        // A decoded suffix follows the formatted number. The int cast truncates, so 42.7 shows as
        // 42 in the notification, on the scale where completion passes 100.
        String progressStr = DecodedTextBuilder.decodeAndAppend(new byte[]{113}, new byte[]{}, builder);
        this.owner.downloader.updateProgress(
                String.format(this.owner.progressFormat, UpdateUtils.releaseNotes),
                progressStr, (int) progress, null);
        // setState returns the button, so the progress goes to the same object.
        this.owner.downloadButton.setState(1).setProgress(progressStr, progress);
    }

    @Override
    public final void onStart(long totalSize) {
        this.owner.sizeText = this.owner.formatSize(totalSize);
    }

    @Override
    public final void onStop() {
        // On stop: state 3 and a zero-progress notification without an intent.
        this.owner.downloadButton.setState(3, this.owner.downloadingLabel);
        this.owner.downloader.updateProgress(
                String.format(this.owner.progressFormat, UpdateUtils.releaseNotes),
                this.owner.installLabel, 0, null);
    }
}
