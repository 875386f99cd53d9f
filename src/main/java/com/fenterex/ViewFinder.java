/*
 * Finds a descendant of the given view by an id looked up from a name decoded from the two byte
 * arrays.
 */
package com.fenterex;

import android.content.Context;
import android.view.View;

import com.decoder.StringDecoder;

public final class ViewFinder {

    public static View findViewByKey(byte[] xd, byte[] xk, Context context, final View view) {
        return view.findViewById(ResourceHelper.getViewId(context, StringDecoder.decode(xd, xk)));
    }
}
