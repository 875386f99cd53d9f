// Stand-in for Play Games Services v2's GamesSignInClient (served only as an AAR).
package com.google.android.gms.games;

import com.google.android.gms.tasks.Task;

public interface GamesSignInClient {
    Task<AuthenticationResult> isAuthenticated();

    Task<String> requestServerSideAccess(String serverClientId, boolean forceRefreshToken);
}
