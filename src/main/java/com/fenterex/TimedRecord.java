/*
 * A concrete TimedBase that passes width, height and timestamp straight to its superclass.
 */
package com.fenterex;

public final class TimedRecord extends TimedBase { public TimedRecord(int width, int height, long timestamp) {  super(width, height, timestamp); } }
