// Stand-in for Glide 3's RequestManager, shaded into com.fenterex.lib.common: starts a load from a URL or a resource.
package com.fenterex.lib.common.com.bumptech.glide;

import android.content.Context;

public final class RequestManager {
    private final Context context;

    RequestManager(Context context) {
        this.context = context;
    }

    public DrawableTypeRequest load(String url) {
        return new DrawableTypeRequest(context, url);
    }

    public DrawableTypeRequest load(Integer resourceId) {
        return new DrawableTypeRequest(context, resourceId);
    }
}
