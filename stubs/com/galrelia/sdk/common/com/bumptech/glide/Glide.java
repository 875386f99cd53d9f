// Stand-in for the Glide 3 image loader shaded into com.galrelia.sdk.common (its classes are absent from the source,
// except DownloadOptions). A small working loader: it fetches a URL (or decodes a drawable resource) off the main
// thread and shows the bitmap in the ImageView on the main thread.
package com.galrelia.sdk.common.com.bumptech.glide;

import android.content.Context;

public final class Glide {
    private Glide() {
    }

    public static RequestManager with(Context context) {
        return new RequestManager(context);
    }
}
