// Stand-in for the class "ad" of Kwai Turbo's renamed package (vendor-distributed AAR), as the code names it:
// accepts the call and logs it.
package com.kwai.monitor.ls_rename;

import android.util.Log;

public final class ad {
    private ad() {
    }

    public static void a(String first, String second, boolean third, boolean fourth) {
        Log.i("TurboAgent", "ad.a " + first + " " + second + " " + third + " " + fourth);
    }
}
