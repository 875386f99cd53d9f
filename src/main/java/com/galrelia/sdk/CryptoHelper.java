package com.galrelia.sdk;

/**
 * RequestTask2 holds one; its bodies go through XpJni's codec directly.
 */
public final class CryptoHelper {
}
