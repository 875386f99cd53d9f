/*
 * Passes each task completion on to a replaceable delegate listener, and drops it while the
 * delegate is null.
 */
package com.galrelia.sdk;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

public final class ForwardingCompleteListener implements OnCompleteListener {
    public OnCompleteListener delegate;

    public ForwardingCompleteListener(OnCompleteListener delegate) {
        this.delegate = delegate;
    }

    @Override
    public final void onComplete(Task task) {
        // Read once into a local so the null check and the call use the same reference.
        OnCompleteListener delegate = this.delegate;
        if (delegate != null) {
            delegate.onComplete(task);
        }
    }
}
