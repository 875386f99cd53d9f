/*
 * Maps a string key, given with a default value, to a string.
 */
package com.galrelia.sdk;

public interface KeyResolver {

    String resolve(String key,String defValue);

}
