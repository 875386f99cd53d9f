/*
 * A vertex that also carries an estimated module size and a count of the detections it stands for;
 * the three-argument constructor starts that count at 1.
 */
package com.galrelia.sdk;

public final class AlignmentPattern extends Vertex {
   public final float estimatedModuleSize;
   public final int count;

   public AlignmentPattern(float x, float y, float estimatedModuleSize) {
      super(x, y);
      this.estimatedModuleSize = estimatedModuleSize;
      this.count = 1;
   }

   public AlignmentPattern(float x, float y, float estimatedModuleSize, int count) {
      super(x, y);
      this.estimatedModuleSize = estimatedModuleSize;
      this.count = count;
   }
}
