// Stand-in for Play In-App Review's ReviewManager (com.google.android.play:review, served only as an AAR).
// The code only receives one; nothing here makes one.
package com.google.android.play.core.review;

import android.app.Activity;

import com.google.android.gms.tasks.Task;

public interface ReviewManager {
    Task<Void> launchReviewFlow(Activity activity, ReviewInfo reviewInfo);
}
