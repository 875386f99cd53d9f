/*
 * A process-wide singleton; reset sets the stored session id to an empty string and does nothing
 * while CoreData has no context.
 */
package com.fenterex;

import android.content.Context;

import com.fenterex.lib.CoreData;

public final class SessionManager {
    private static final SessionManager instance = new SessionManager();

    public static SessionManager getInstance() {
        return instance;
    }

    // Forgets the session of the account that logs out.
    public void reset() {
        Context context = CoreData.getInstance().getContext();
        if (context != null) {
            PrefsStore.setSessionId(context, "");
        }
    }
}
