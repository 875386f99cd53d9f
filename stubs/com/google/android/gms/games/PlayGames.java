// Stand-in for Play Games Services v2's PlayGames (served only as an AAR). Nobody is signed in to Play Games here:
// the sign-in client's tasks fail, so the caller's own fallback runs.
package com.google.android.gms.games;

import android.app.Activity;
import android.util.Log;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

public final class PlayGames {
    private static final int SIGN_IN_REQUIRED = 4;

    private PlayGames() {
    }

    public static GamesSignInClient getGamesSignInClient(Activity activity) {
        return new GamesSignInClient() {
            @Override
            public Task<AuthenticationResult> isAuthenticated() {
                Log.i("PlayGames", "isAuthenticated: not signed in");
                return new Task<>(null, new ApiException(SIGN_IN_REQUIRED, "not signed in to Play Games"));
            }

            @Override
            public Task<String> requestServerSideAccess(String serverClientId, boolean forceRefreshToken) {
                Log.i("PlayGames", "requestServerSideAccess: not signed in");
                return new Task<>(null, new ApiException(SIGN_IN_REQUIRED, "not signed in to Play Games"));
            }
        };
    }
}
