/*
 * Declares a single callback, onDeleteAccount, for implementers that react to an account being
 * deleted.
 */
package com.galrelia.sdk;

public interface MarkerInterface {
    void onDeleteAccount();
}
