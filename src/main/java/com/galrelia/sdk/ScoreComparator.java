/*
 * Orders Size objects by getDistance to a fixed Size, largest distance first.
 */
package com.galrelia.sdk;

import java.util.Comparator;

public final class ScoreComparator implements Comparator {
   public final PointPairMeasurer first;
   public final Size second;

   public ScoreComparator(PointPairMeasurer first, Size second) {
      this.first = first;
      this.second = second;
   }

   @Override
   public final int compare(Object o, Object o1) {
      Size size1 = (Size) o;
      Size size2 = (Size) o1;
      float distance1 = this.first.getDistance(size1, this.second);
      // Arguments are swapped: distances 5 and 2 give Float.compare(2, 5) = -1, so the size at 5
      // sorts first.
      return Float.compare(this.first.getDistance(size2, this.second), distance1);
   }
}
