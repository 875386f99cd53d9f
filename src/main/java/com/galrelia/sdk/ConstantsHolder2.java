/*
 * Holds one shared AnalyticsConfig instance, created once when this class loads.
 */
package com.galrelia.sdk;

public abstract class ConstantsHolder2 {
    public static final AnalyticsConfig helper = new AnalyticsConfig();
}
