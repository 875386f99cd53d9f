// Stand-in for the Facebook SDK's internal Utility (served only as an AAR): the Graph "me" request fails,
// as Facebook is not reachable here.
package com.facebook.internal;

import com.facebook.FacebookException;

import org.json.JSONObject;

public final class Utility {
    private Utility() {
    }

    public static void getGraphMeRequestWithCacheAsync(String accessToken, GraphMeRequestWithCacheCallback callback) {
        callback.onFailure(new FacebookException("Facebook is not available"));
    }

    public interface GraphMeRequestWithCacheCallback {
        void onSuccess(JSONObject userInfo);

        void onFailure(FacebookException error);
    }
}
