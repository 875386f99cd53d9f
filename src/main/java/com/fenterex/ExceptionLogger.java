/*
 * Offers a static logException that takes a non-null exception and passes it to Objects.toString.
 */
package com.fenterex;

import androidx.annotation.NonNull;

import java.util.Objects;

public final class ExceptionLogger {
    public static void logException(@NonNull Exception e) {
        Objects.toString(e);
    }
}
