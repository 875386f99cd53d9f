/*
 * Download-only requests for a File, either into a caller-given Target that is returned, or as a
 * FutureTarget of a given width and height.
 */
package com.galrelia.sdk.common.com.bumptech.glide;

import com.galrelia.sdk.common.com.bumptech.glide.request.FutureTarget;
import com.galrelia.sdk.common.com.bumptech.glide.request.target.Target;

import java.io.File;

interface DownloadOptions {

    <Y extends Target<File>> Y downloadOnly(Y target);

    FutureTarget<File> downloadOnly(int width, int height);
}
