/*
 * Stores one 32-bit value that reads back as an unsigned long, on a TimedBase built with 2 plus
 * the two given arguments.
 */
package com.fenterex;

public final class FieldValue extends TimedBase {

  private int value;


  public FieldValue(int dateType, int crc) {
    super(2, dateType, crc);

  }

  public final long getValue() {
    // The mask reads the int as unsigned, so a stored -1 returns 4294967295.
    return (long) this.value & 0xffffffffL;
  }

  public final void setValue(long it) {
    this.value = (int) it;
  }


}
