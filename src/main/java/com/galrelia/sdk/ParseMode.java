package com.galrelia.sdk;

/**
 * The encodation that the general-purpose field of an RSS Expanded symbol is read in.
 */
public enum ParseMode {
    NUMERIC
}
