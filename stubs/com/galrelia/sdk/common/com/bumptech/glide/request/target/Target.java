// Stand-in for Glide 3's Target, shaded into com.galrelia.sdk.common: named only by the first commit's DownloadOptions.
package com.galrelia.sdk.common.com.bumptech.glide.request.target;

public interface Target<R> {
}
