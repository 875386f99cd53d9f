/*
 * Value type in which every instance equals every other, with a constant hash of 0 and a string
 * built by decoding onto a "0" prefix.
 */
package com.fenterex;

public final class Sentinel {
 @Override
 public final String toString() {
  StringBuilder sb = new StringBuilder("0");
  return DecodedTextBuilder.decodeAndAppend(new byte[]{-99},new byte[]{-28,27},sb,0);
 }

 @Override
 public final boolean equals(Object other) {
  if(other instanceof Sentinel) {
   ((Sentinel) other).getClass();
   return true;
  }
  return false;
 }

 @Override
 public final int hashCode() {
  return 0;
 }
}
