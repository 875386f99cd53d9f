/*
 * Mutable holder for one boxed Boolean flag, starting as FALSE.
 */
package com.galrelia.sdk;

public final class ToggleState {
    public Boolean enabled = Boolean.FALSE;
}
