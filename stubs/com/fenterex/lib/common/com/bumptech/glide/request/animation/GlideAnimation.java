// Stand-in for Glide 3's GlideAnimation, shaded into com.fenterex.lib.common; the stand-in loader animates nothing.
package com.fenterex.lib.common.com.bumptech.glide.request.animation;

public interface GlideAnimation<R> {
}
