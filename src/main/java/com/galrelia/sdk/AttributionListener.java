/*
 * Listens for the result of an AppsFlyer request. Errors are dropped. Success marks the owning
 * helper's session as started and then logs one AppsFlyer event with this listener's context and
 * no event values.
 */
package com.galrelia.sdk;

import android.content.Context;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.share.attribution.AppsFlyerRequestListener;
import com.welvinix.sdk.XpJni;

public final class AttributionListener implements AppsFlyerRequestListener
{
    public final AppsFlyerHelper owner;
    public final Context context;
    
    public AttributionListener(final AppsFlyerHelper owner, final Context context) {
        this.owner = owner;
        this.context = context;
    }
    
    /**
     * Nothing is recorded on failure, so sessionStarted keeps its previous value.
     */
    public final void onError(final int n, final String s) {
    }
    
    public final void onSuccess() {
        this.owner.sessionStarted = true;
        AppsFlyerLib.getInstance().logEvent(this.context, XpJni.oOoOo00Oo0Oo(new byte[] {}, new byte[] {}), null);
    }
}
