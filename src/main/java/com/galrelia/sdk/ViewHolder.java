package com.galrelia.sdk;

import com.galrelia.sdk.views.weidgets.WebDialog;

/**
 * The floating window's listener: holds the web dialog a tap on the window shows.
 */
public final class ViewHolder implements SdkMarker2 {
    public final WebDialog view;

    public ViewHolder(WebDialog view) {
        this.view = view;
    }
}
