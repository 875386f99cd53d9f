// Stand-in for Play Games Services v2's PlayGamesSdk (com.google.android.gms:play-services-games-v2, AAR only).
package com.google.android.gms.games;

import android.content.Context;
import android.util.Log;

public final class PlayGamesSdk {
    private PlayGamesSdk() {
    }

    public static void initialize(Context context) {
        Log.i("PlayGamesSdk", "initialize");
    }
}
