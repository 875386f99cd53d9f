/*
 * Holds one shared AppsFlyerHelper, created when this class is first initialised.
 */
package com.galrelia.sdk;

public abstract class ConstantsHolder {

    public static final AppsFlyerHelper SHARED = new AppsFlyerHelper();
}
