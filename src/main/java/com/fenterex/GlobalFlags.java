/*
 * Holds one process-wide mutable switch, false until some code sets it.
 */
package com.fenterex;

public final class GlobalFlags {

    public static boolean enabled;

}
