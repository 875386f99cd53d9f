package com.fenterex;

import com.decoder.StringDecoder;

final class MediaPermissionCallback implements PermissionHelper.PermissionCallback {
    final JsBridge3 outer;

    MediaPermissionCallback(JsBridge3 outer) {
        this.outer = outer;
    }

    @Override
    public final void onGranted() {
        outer.holder.webView.evaluateJavascript(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    @Override
    public final void onDenied(String[] permissions) {
        outer.holder.webView.evaluateJavascript(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

}
