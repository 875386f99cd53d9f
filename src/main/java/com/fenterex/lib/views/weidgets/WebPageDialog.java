/*
 * Dialog that shows a URL stored beforehand with setUrl in a ProgressWebView inflated from a
 * resource layout. The first time the window gains focus, a background thread starts redrawing the
 * content view every 100 ms; onStop interrupts it. Downloads started by the page are handed to an
 * activity through an Intent carrying the download URL. The web view's closeWeb callback and a
 * delayed message after back both dismiss the dialog, and setTitle is a no-op.
 */
package com.fenterex.lib.views.weidgets;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.DownloadListener;

import com.fenterex.ReferResolver;
import com.fenterex.ResourceHelper;
import com.fenterex.ViewFinder;
import com.strings.StringDecoder;

public final class WebPageDialog extends Dialog {

    /**
     * The constructor's context, used for layout and view lookups in onCreate; getContext()
     * returns the dialog's own themed context instead.
     */
    private final Context context;
    private ProgressWebView webView;
    View contentView;
    private String url;
    private Thread invalidateThread;
    /**
     * Built with no Looper argument, so it binds to the looper of the thread that constructs the
     * dialog, which must have one. Every message, whatever its what, dismisses the dialog.
     */
    Handler dismissHandler =
        new Handler() {
            @Override
            public final void dispatchMessage(final Message message) {
                super.dispatchMessage(message);
                String tag = ReferResolver.TAG;
                WebPageDialog.this.dismiss();
            }
        };

    // Keeps redrawing the content view every 100 ms until the thread is interrupted.
    final class InvalidateTask implements Runnable {
        @Override
        public final void run() {
            String tag = ReferResolver.TAG;
            // The loop ends only by interruption, so the thread lives until onStop interrupts it.
            while (!Thread.currentThread().isInterrupted()) {
                try {
                    Thread.sleep(100);
                } catch (final InterruptedException e) {
                    // Restoring the interrupt flag lets the loop condition see it and exit after
                    // one last redraw.
                    Thread.currentThread().interrupt();
                }
                // postInvalidate can be called from this background thread; it queues the redraw
                // on the UI thread.
                contentView.postInvalidate();
            }
        }
    }

    @Override
    public final void onBackPressed() {
        super.onBackPressed();
        // super cancels only a cancelable dialog; the message sent 100 ms later dismisses it
        // either way, so back always closes it.
        dismissHandler.sendEmptyMessageDelayed(0, 100);
    }

    @Override
    @SuppressLint("NewApi")
    protected final void onCreate(final Bundle bundle) {
        final Window window = getWindow();
        // Zero decor padding and MATCH_PARENT width and height make the content fill the window
        // edge to edge.
        window.getDecorView().setPadding(0, 0, 0, 0);
        final WindowManager.LayoutParams attributes = getWindow().getAttributes();
        attributes.width = ViewGroup.LayoutParams.MATCH_PARENT;
        attributes.height = ViewGroup.LayoutParams.MATCH_PARENT;
        window.setAttributes(attributes);
        super.onCreate(bundle);
        contentView = ((LayoutInflater) getContext()
            .getSystemService(StringDecoder.decode(new byte[] {}, new byte[] {}))
        ).inflate(ResourceHelper.getLayoutId(context, StringDecoder.decode(new byte[] {}, new byte[] {})), null);
        // With no URL stored, the web view is never set up, so the layout shows without download
        // handling or a close callback.
        if (!TextUtils.isEmpty(this.url)) {
            webView = (ProgressWebView) ViewFinder.findViewByKey(new byte[] {}, new byte[] {}, context, contentView);
            webView.setDownloadListener(
                new DownloadListener() {
                    @Override
                    public final void onDownloadStart(final String s, final String s2, final String s3,
                        final String s4, final long n) {
                        try {
                            // The download URL becomes the Intent's data; if starting the activity
                            // throws, the exception is printed and the dialog stays open.
                            final Intent intent = new Intent(StringDecoder.decode(new byte[] {}, new byte[] {}),
                                Uri.parse(s));
                            getContext().startActivity(intent);
                        } catch (final Exception ex) {
                            ex.printStackTrace();
                        }
                    }
                });
            webView.setDialog(this);
            webView.setViewVisibilty(
                new ProgressWebView.ViewVisibilityCallback() {
                    public final void setVisible() {
                    }

                    public final void getWebTitle(final String s) {
                    }

                    public final void backToHome() {
                    }

                    public final void setGone() {
                    }

                    @Override
                    public final void closeWeb() {
                        WebPageDialog.this.dismiss();
                    }
                });

            String url = this.url;
            ProgressWebView wv = webView;
            if (wv != null) {
                // setWebViewLoadUrl is the only place this dialog loads a page, and it runs only
                // during creation.
                wv.setWebViewLoadUrl(url);
            }
            String tag = ReferResolver.TAG;
        }
        setContentView(contentView, new ViewGroup.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public WebPageDialog(final Context context) {
        super(context, ResourceHelper.getStyleId(context, StringDecoder.decode(new byte[] {}, new byte[] {})));
        this.context = context;
    }

    @Override
    public final void onWindowFocusChanged(final boolean b) {
        super.onWindowFocusChanged(b);
        // Starting only when no thread exists stops repeated focus changes from adding threads;
        // once onStop clears the field, the next focus gain starts a new one.
        if (b && invalidateThread == null) {
            invalidateThread = new Thread(new InvalidateTask());
            invalidateThread.start();
        }
    }

    @Override
    protected final void onStop() {
        super.onStop();
        if (invalidateThread != null) {
            // Interrupting ends the loop; clearing the field lets focus start a new thread later.
            invalidateThread.interrupt();
            invalidateThread = null;
        }
    }

    @Override
    public final void setTitle(final CharSequence charSequence) {
    }

    /**
     * Must be called before the dialog is created; later calls only change the field, because
     * onCreate is the only place the URL is read.
     */
    public final void setUrl(final String s) {
        url = s;
    }
}
