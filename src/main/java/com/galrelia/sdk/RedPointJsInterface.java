/*
 * Lets page JavaScript in a WebView show or hide the shared floating panel's content, through the
 * JsBridge base class.
 */
package com.galrelia.sdk;

import android.webkit.JavascriptInterface;
import android.webkit.WebView;

public final class RedPointJsInterface extends JsBridge {
    public RedPointJsInterface(WebView webView, DialogAdapter dialogAdapter) {
        super(webView, dialogAdapter);
    }

    /**
     * 1 posts VISIBLE (0) and 0 posts GONE (8) to the panel's content view. Any other value, or a
     * missing panel or content view, does nothing. Posting moves the change onto the view's UI
     * thread, since JavaScript interface calls arrive on another thread.
     */
    @JavascriptInterface
    public void redPointImageIsIcon(int isIcon) {
        if (isIcon == 1) {
            DraggableFloatView floatView = FloatWindowManager.getInstance().floatingPanel;
            if (floatView == null) return;
            if (floatView.contentView != null) {
                floatView.contentView.post(new SetVisibilityTask(floatView,0));
            }
        } else if (isIcon == 0) {
            DraggableFloatView floatView = FloatWindowManager.getInstance().floatingPanel;
            if (floatView == null) return;
            if (floatView.contentView != null) {
                floatView.contentView.post(new SetVisibilityTask(floatView,8));
            }
        }
    }
}
