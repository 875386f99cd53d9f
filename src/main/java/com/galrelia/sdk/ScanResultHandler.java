/*
 * Resolves a key against two fixed strings: one opens ScanResultActivity while the dialog is
 * showing, the other returns DeviceInfo.fallbackKey as text; anything else yields an empty string.
 */
package com.galrelia.sdk;

import android.content.Intent;

import com.galrelia.sdk.views.activitys.ScanResultActivity;
import com.galrelia.sdk.views.weidgets.WebPageDialog;
import com.welvinix.sdk.XpJni;

public final class ScanResultHandler implements KeyResolver {
    public final WebPageDialog widget;

    public ScanResultHandler(final WebPageDialog dialog) {
        this.widget = dialog;
    }

    @Override
    public final String resolve(final String s, final String s2) {
        if (XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}).equals(s)) {
            // If the dialog is hidden nothing opens, and this key also falls through to the empty
            // string.
            if (this.widget.isShowing()) {
                this.widget.getContext().startActivity(new Intent(this.widget.getContext(), ScanResultActivity.class));
            }
        } else if (XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}).equals(s)) {
            // Appending converts fallbackKey to its string form whatever its type.
            return new StringBuilder().append(DeviceInfo.fallbackKey).toString();
        }
        return "";
    }
}
