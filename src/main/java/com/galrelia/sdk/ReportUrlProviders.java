/*
 * Holds the single shared ReportUrlProvider, created when this class is first loaded.
 */
package com.galrelia.sdk;

public abstract class ReportUrlProviders {
    public static final ReportUrlProvider INSTANCE = new ReportUrlProvider();
}
