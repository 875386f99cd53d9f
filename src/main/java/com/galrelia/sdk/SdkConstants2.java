/*
 * Holds one EventReporter, created when the class loads and shared by every caller.
 */
package com.galrelia.sdk;

public abstract class SdkConstants2 {

    public static final EventReporter settings = new EventReporter();

}
