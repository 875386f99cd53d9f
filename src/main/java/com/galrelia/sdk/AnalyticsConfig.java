package com.galrelia.sdk;

/**
 * The analytics settings ConstantsHolder2 holds; nothing reads them.
 */
public final class AnalyticsConfig {
}
