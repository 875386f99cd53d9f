// Stand-in for Glide 3's ImageViewTarget, shaded into com.fenterex.lib.common: a target that shows the image in a view.
package com.fenterex.lib.common.com.bumptech.glide.request.target;

import android.widget.ImageView;

import com.fenterex.lib.common.com.bumptech.glide.request.animation.GlideAnimation;

public abstract class ImageViewTarget<Z> implements Target<Z> {
    protected final ImageView view;

    public ImageViewTarget(ImageView view) {
        this.view = view;
    }

    protected abstract void setResource(Z resource);

    @Override
    public void onResourceReady(Z resource, GlideAnimation<? super Z> glideAnimation) {
        setResource(resource);
    }
}
