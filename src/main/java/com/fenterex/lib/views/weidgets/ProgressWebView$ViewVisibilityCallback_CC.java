package com.fenterex.lib.views.weidgets;

public final class ProgressWebView$ViewVisibilityCallback_CC {
    public static void $default$onPageFinished(ProgressWebView.ViewVisibilityCallback viewVisibilityCallback, String str) {
    }
}
