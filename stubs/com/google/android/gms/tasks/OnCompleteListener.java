// Stand-in for Google Play services' OnCompleteListener (served only as an AAR): called when a Task completes.
package com.google.android.gms.tasks;

public interface OnCompleteListener<TResult> {
    void onComplete(Task<TResult> task);
}
