/*
 * Receives YuvFrame updates through onUpdate and a completion signal through onComplete.
 */
package com.fenterex;

public interface Callback2 {

  void onUpdate(YuvFrame source);

  void onComplete();
}
