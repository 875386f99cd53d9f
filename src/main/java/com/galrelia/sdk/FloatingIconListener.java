/*
 * Empty marker interface; a FloatingIconView tap acts only when one is set.
 */
package com.galrelia.sdk;

public interface FloatingIconListener {
}
