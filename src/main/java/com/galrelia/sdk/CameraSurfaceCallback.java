package com.galrelia.sdk;

import android.util.Log;
import android.view.SurfaceHolder;

import com.galrelia.sdk.zxing_embedded.scancode.BarcodeView;
import com.galrelia.sdk.zxing_embedded.scancode.CameraPreview;
import com.welvinix.sdk.XpJni;

/**
 * {@link SurfaceHolder.Callback} that controls the {@link BarcodeView}'s behavior.
 */
public final class CameraSurfaceCallback implements SurfaceHolder.Callback {
    public final BarcodeView view;

    /**
     * 构造
     * @param value 指定扫描视图{@link BarcodeView}
     */
    public CameraSurfaceCallback(BarcodeView value) {
        this.view = value;
    }

    @Override
    public final void surfaceCreated(SurfaceHolder holder) {
        // Do nothing, wait for surfaceChanged()
    }

    /**
     * 记录新的画布尺寸并通知预览
     * @param holder 画布，用于渲染画面{@link BarcodeView}
     * @param format 视图格式
     * @param width 宽
     * @param height 高
     */
    @Override
    public final void surfaceChanged(SurfaceHolder holder, int format, int width, int height) {
        if (holder == null) {
            int ignored = CameraPreview.logTagPlaceholder;
            Log.e("CameraPreview", XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
            return;
        }
        view.surfaceSize = new Size(width, height);
        view.refreshPreview();
    }

    @Override
    public final void surfaceDestroyed(SurfaceHolder holder) {
        view.surfaceSize = null; //销毁时重置画布大小
    }

}
