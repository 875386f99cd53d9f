/*
 * Reacts to a Play in-app review request. On success it sets a boolean preference and launches the
 * review flow, and when that flow ends it opens the store listing if the same activity is still
 * current. On failure it opens the store listing directly.
 */
package com.galrelia.sdk;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.play.core.review.ReviewInfo;
import com.google.android.play.core.review.ReviewManager;
import com.welvinix.sdk.XpJni;

public final class ReviewCompleteListener implements OnCompleteListener<ReviewInfo> {

    public final Activity activity;
    public final ReviewManager reviewManager;

    public ReviewCompleteListener(Activity activity, ReviewManager reviewManager) {
        this.activity = activity;
        this.reviewManager = reviewManager;
    }

    @Override
    public final void onComplete(Task<ReviewInfo> task) {
        if (task.isSuccessful()) {
            PreferenceStore.putBoolean(activity, XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}), true);
            ReviewInfo reviewInfo = task.getResult();
            Task<Void> flow = reviewManager.launchReviewFlow(activity, reviewInfo);
            flow.addOnCompleteListener(task2 -> onReviewFlowFinished(activity, task2));
        } else {
            openStoreListing();
        }
    }

    public final void openStoreListing() {
        // The action, URI prefix and target package come from XpJni strings. The app's own package
        // name is appended to the URI, so the listing opened is this app's.
        Intent storeIntent = new Intent(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}),
                Uri.parse(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + activity.getPackageName()));
        storeIntent.setPackage(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        storeIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        activity.startActivity(storeIntent);
    }

    public final void onReviewFlowFinished(Activity activity, Task<Void> task) {
        // Skips the store page when the user has moved on to another activity since the flow
        // started.
        if (AppContext.instance.getCurrentActivity() == activity) {
            openStoreListing();
        }
    }
}
