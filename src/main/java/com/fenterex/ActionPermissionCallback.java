/*
 * Reports the outcome of a permission request back to the page: the granted and the denied path
 * each run a script in the owning dialog's web view, which is reached through the handler that
 * created this callback.
 */
package com.fenterex;

import com.decoder.StringDecoder;

final class ActionPermissionCallback implements PermissionHelper.PermissionCallback {
    final JsActionHandler actionHandler;

    @Override
    public final void onGranted() {
        actionHandler.owner.webView.evaluateJavascript(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    @Override
    public final void onDenied(final String[] permissions) {
        // The denied permissions array is not passed on, so the script learns only that a denial
        // happened.
        actionHandler.owner.webView.evaluateJavascript(StringDecoder.decode(new byte[]{}, new byte[]{}), null);
    }

    ActionPermissionCallback(final JsActionHandler actionHandler) {
        this.actionHandler = actionHandler;
    }
}
