/*
 * Answers an autofocus completion by posting a FocusRunnable to the owning AutoFocusManager's
 * handler, whatever the success flag says.
 */
package com.galrelia.sdk;

import android.hardware.Camera;

/**
 * 自动对焦回调处理器
 *
 */
public final class AutoFocusCallbackHandler implements Camera.AutoFocusCallback {
    public final AutoFocusManager owner;

    public AutoFocusCallbackHandler(AutoFocusManager _manager) {
        this.owner = _manager;
    }

    @Override
    public void onAutoFocus(boolean _success, Camera _this) {
        this.owner.handler.post(new FocusRunnable(this));
    }
}
