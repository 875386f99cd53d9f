package com.galrelia.sdk;

import android.view.WindowManager;

public final class WindowState {
    public RotationListener callbacks;
    public int flags;
    public ScannerViewHolder options;
    public WindowManager windowManager;
}
