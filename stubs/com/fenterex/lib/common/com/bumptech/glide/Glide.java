// Stand-in for the Glide 3 image loader shaded into com.fenterex.lib.common (its classes are absent from the source).
// A small working loader: it fetches a URL (or decodes a drawable resource) off the main thread and hands the
// bitmap to the target on the main thread.
package com.fenterex.lib.common.com.bumptech.glide;

import android.content.Context;

public final class Glide {
    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
