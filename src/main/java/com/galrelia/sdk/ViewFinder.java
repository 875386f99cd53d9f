/*
 * Gets a string from XpJni.oOoOo00Oo0Oo using the two arrays, turns it into an id through
 * ExitDialog.viewId, and finds that view under actionSource.
 */
package com.galrelia.sdk;

import android.content.Context;
import android.view.View;

import com.welvinix.sdk.XpJni;

public abstract class ViewFinder {
    public static View findViewByName(byte[] idEncode, byte[] idMask, Context context, View actionSource) {
        return actionSource.findViewById(ExitDialog.viewId(context, XpJni.oOoOo00Oo0Oo(idEncode, idMask)));
    }
}
