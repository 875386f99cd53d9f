/*
 * Runs on the given Looper and turns download messages, chosen by Message.what, into updates of
 * the DownloadDialog reached through the presenter's DownloadProgressHandler: its action button,
 * its notification and its stored size text. Code 0 shows progress, 1 hands a File to onFileReady,
 * 2 shows a failure, 3 stores a formatted size and 4 shows the retry text. Every message, unknown
 * codes included, is still passed to Handler.handleMessage afterwards.
 */
package com.galrelia.sdk;

import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.galrelia.sdk.utils.ToastUtil;
import com.galrelia.sdk.views.StateTextView;
import com.welvinix.sdk.XpJni;

import java.io.File;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;

public final class MessageHandler extends Handler {
    public final RetryTaskRunner presenter;

    public MessageHandler(RetryTaskRunner presenter, Looper looper) {
        super(looper);
        this.presenter = presenter;
    }

    @Override
    public final void handleMessage(Message message) {
        switch (message.what) {
            case 0: {
                DownloadProgressHandler handler = this.presenter.listener;
                // The float is read under an XpJni key; it is shown formatted through sizeFormat
                // and, truncated to int, passed as the notification's progress value.
                float progress = message.getData().getFloat(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                ((Long) message.obj).getClass();
                String text = handler.sizeFormat.format(progress);
                text = StringBuilderUtil.appendDecoded(new byte[]{}, new byte[]{}, (new StringBuilder()).append(text));
                DownloadDialog holder = handler.holder;
                // The title is titleFormat filled with ApkInstallHelper.checksum, and the button
                // below gets the same text so notification and button agree.
                holder.notifier.showNotification(String.format(holder.titleFormat, ApkInstallHelper.checksum), text, (int) progress, null);
                StateTextView button = handler.holder.actionButton;
                button.setText(text);
                button.setState(1);
                break;
            }
            case 1:
                // obj must be a File; what happens with it is decided by onFileReady.
                this.presenter.listener.onFileReady((File) message.obj);
                break;
            case 2: {
                DownloadProgressHandler handler = this.presenter.listener;
                Throwable error = (Exception) message.obj;
                // The toast joins messageKey, an XpJni separator and the exception message, then
                // the notification is reset to 0 progress with messageKey as its text.
                ToastUtil.toast(handler.holder.context, handler.holder.messageKey + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + error.getMessage());
                DownloadDialog holder = handler.holder;
                holder.notifier.showNotification(String.format(holder.titleFormat, ApkInstallHelper.checksum), handler.holder.messageKey, 0, null);
                // Timeouts, unknown hosts and other socket errors put the button in state 0 with
                // titleText and the size kept in redirectUrl between XpJni strings; any other
                // error shows typeKey in state 5. SocketTimeoutException needs its own check
                // because it is not a SocketException subclass.
                if (!(error instanceof SocketTimeoutException) && !(error instanceof UnknownHostException)
                        && !(error instanceof SocketException)) {
                    DownloadDialog failedHolder = handler.holder;
                    StateTextView button = failedHolder.actionButton;
                    button.setText(failedHolder.typeKey);
                    button.setState(5);
                } else {
                    StateTextView button = handler.holder.actionButton;
                    button.setText(handler.holder.titleText + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + handler.holder.redirectUrl + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                    button.setState(0);
                }
                break;
            }
            case 3: {
                Bundle data = message.getData();
                DownloadProgressHandler handler = this.presenter.listener;
                // The size is formatted by formatSize and kept in redirectUrl, which the
                // network-failure branch of code 2 shows on the button.
                long size = data.getLong(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                data.getLong(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                DownloadDialog holder = handler.holder;
                holder.redirectUrl = holder.formatSize(size);
                break;
            }
            case 4: {
                DownloadProgressHandler handler = this.presenter.listener;
                DownloadDialog holder = handler.holder;
                StateTextView button = holder.actionButton;
                button.setText(holder.retryText);
                // State 3 goes with retryText, and the notification is reset to 0 progress with
                // nameKey as its text.
                button.setState(3);
                DownloadDialog current = handler.holder;
                current.notifier.showNotification(String.format(current.titleFormat, ApkInstallHelper.checksum), handler.holder.nameKey, 0, null);
                break;
            }
            default:
                break;
        }

        super.handleMessage(message);
    }
}
