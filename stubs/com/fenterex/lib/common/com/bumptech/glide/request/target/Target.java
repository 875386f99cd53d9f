// Stand-in for Glide 3's Target, shaded into com.fenterex.lib.common: where a loaded image goes.
package com.fenterex.lib.common.com.bumptech.glide.request.target;

import com.fenterex.lib.common.com.bumptech.glide.request.animation.GlideAnimation;

public interface Target<R> {
    int SIZE_ORIGINAL = Integer.MIN_VALUE;

    void onResourceReady(R resource, GlideAnimation<? super R> glideAnimation);
}
