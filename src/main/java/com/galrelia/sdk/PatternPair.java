/*
 * Holds a key with its counts and its start and end positions on one row as two vertices; equality
 * and hashing use only the key, so pairs with equal keys collapse in hash-based collections.
 */
package com.galrelia.sdk;

public final class PatternPair {
   public final int key;
   public final int[] counts;
   public final Vertex[] points;

   public PatternPair(int key, int[] counts, int start, int end, int row) {
      this.key = key;
      this.counts = counts;
      this.points = new Vertex[]{new Vertex((float)start, (float)row), new Vertex((float)end, (float)row)};
   }

   @Override
   public final boolean equals(Object other) {
      if(!(other instanceof PatternPair)) {
         return false;
      } else {
         return this.key == ((PatternPair)other).key;
      }
   }

   @Override
   public final int hashCode() {
      return this.key;
   }
}
