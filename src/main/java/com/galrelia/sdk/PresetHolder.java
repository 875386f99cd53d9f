/*
 * Holds one shared FloatingWidget, created when this class is initialised.
 */
package com.galrelia.sdk;

public abstract class PresetHolder {

    public static final FloatingWidget widget = new FloatingWidget();

}
