/*
 * Keeps one shared exception whose stack trace is replaced with an empty array at class load, so
 * throwing it records no trace.
 */
package com.fenterex;

public final class PreallocatedException extends NoStackTraceException {

  private static final PreallocatedException
      instance = new PreallocatedException();

  private PreallocatedException() {
  }

  public static PreallocatedException getInstance() {
    return instance;
  }

  static {
    instance.setStackTrace(NoStackTraceException.EMPTY_STACK_TRACE);
  }


}
