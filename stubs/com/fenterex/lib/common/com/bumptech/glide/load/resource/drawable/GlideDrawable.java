// Stand-in for Glide 3's GlideDrawable, shaded into com.fenterex.lib.common: the loaded image as a drawable.
package com.fenterex.lib.common.com.bumptech.glide.load.resource.drawable;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;

public class GlideDrawable extends BitmapDrawable {
    public GlideDrawable(Resources resources, Bitmap bitmap) {
        super(resources, bitmap);
    }
}
