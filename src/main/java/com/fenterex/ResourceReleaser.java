/*
 * Frees a resource of any of several Android and Java types by dispatching on its runtime type to
 * the matching close, shutdown, recycle or release call. AutoCloseable is checked first, so any
 * type that implements it is closed rather than released through a later branch. Unknown types,
 * and null, which matches no instanceof test, end in an IllegalArgumentException from
 * rejectUnknown.
 */
package com.fenterex;

import android.content.ContentProviderClient;
import android.content.res.TypedArray;
import android.drm.DrmManagerClient;
import android.media.MediaDrm;
import android.media.MediaMetadataRetriever;
import android.os.Build;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.ForkJoinPool;
import java.util.concurrent.TimeUnit;

public final class ResourceReleaser {
    public static void releaseResource(Object resource) throws Exception {
        if (resource instanceof AutoCloseable) {
            ((AutoCloseable) resource).close();
        } else if (resource instanceof ExecutorService) {
            shutdownAndAwait((ExecutorService) resource);
        } else if (resource instanceof TypedArray) {
            ((TypedArray) resource).recycle();
        } else if (resource instanceof MediaMetadataRetriever) {
            ((MediaMetadataRetriever) resource).release();
        } else if (resource instanceof MediaDrm) {
            ((MediaDrm) resource).release();
        } else if (resource instanceof DrmManagerClient) {
            ((DrmManagerClient) resource).release();
        } else if (resource instanceof ContentProviderClient) {
            ((ContentProviderClient) resource).release();
        } else {
            rejectUnknown(resource);
        }
    }

    /**
     * Shuts the executor down and blocks the caller until it terminates, waiting in one-day steps
     * until awaitTermination reports true.
     */
    public static void shutdownAndAwait(ExecutorService executorService) {
        // The common pool cannot be shut down on newer platforms
        if (Build.VERSION.SDK_INT > Build.VERSION_CODES.M && executorService == ForkJoinPool.commonPool()) {
            return;
        }
        boolean isTerminated = executorService.isTerminated();
        if (isTerminated) {
            return;
        }
        executorService.shutdown();
        boolean terminated = isTerminated;
        boolean interrupted = false;
        while (!terminated) {
            try {
                terminated = executorService.awaitTermination(1, TimeUnit.DAYS);
            } catch (InterruptedException unused) {
                if (!interrupted) {
                    executorService.shutdownNow();
                    interrupted = true;
                }
            }
        }
        if (interrupted) {
            Thread.currentThread().interrupt();
        }
    }

    public static void rejectUnknown(Object resource) {
        throw new IllegalArgumentException();
    }
}
