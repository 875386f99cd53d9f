/*
 * Holds a static onPageFinished that takes a callback and a URL and does nothing.
 */
package com.fenterex.lib.views.weidgets;

public final class ViewVisibilityCallbackDefaults {
    public static void onPageFinished(ProgressWebView.ViewVisibilityCallback callback, String url) {
    }
}
