// Stand-in for androidx.core's ContextCompat (androidx.core:core is served only as an AAR): the members the code calls.
package androidx.core.content;

import android.content.Context;

public class ContextCompat {
    protected ContextCompat() {
    }

    public static int getColor(Context context, int id) {
        return context.getColor(id);
    }
}
