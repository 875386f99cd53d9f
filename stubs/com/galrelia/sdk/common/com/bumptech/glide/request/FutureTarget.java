// Stand-in for Glide 3's FutureTarget, shaded into com.galrelia.sdk.common: named only by the first commit's
// DownloadOptions.
package com.galrelia.sdk.common.com.bumptech.glide.request;

import com.galrelia.sdk.common.com.bumptech.glide.request.target.Target;

import java.util.concurrent.Future;

public interface FutureTarget<R> extends Future<R>, Target<R> {
}
