/*
 * Holds references to one dialog's icon, title, message and root views.
 */
package com.galrelia.sdk;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

/**
 * Per-view holder.
 */
public final class DialogViews {
    public ImageView icon;
    public TextView title;
    public TextView message;
    public View root;
}
