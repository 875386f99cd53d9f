/*
 * Holds a four-int array and a StringBuilder, both created with the instance and never reassigned.
 */
package com.galrelia.sdk;

public final class TextBuffer {
    public final int[] digits = new int[4];
    public final StringBuilder builder = new StringBuilder();
}
