/*
 * Declares three error callbacks: a message, a code with extra text, or an int code.
 */
package com.fenterex;

public interface ErrorReporter {

  void onError(String message);

  void onError(String code, String extra);

  void onError(int errorCode);

}
