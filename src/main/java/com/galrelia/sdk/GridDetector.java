package com.galrelia.sdk;

import java.util.HashMap;

public final class GridDetector {
   public final BitMatrix matrix;
   public final FinderPatternFinder finderDetector;

   public GridDetector(BitMatrix matrix) throws NotFoundException2 {
      this.matrix = matrix;
      this.finderDetector = new FinderPatternFinder(matrix);
   }

   public static BitMatrix sampleGrid(BitMatrix matrix, Vertex topLeft, Vertex bottomLeft, Vertex bottomRight, Vertex topRight, int dimensionX, int dimensionY) throws NotFoundException2 {
      float maxX = (float)dimensionX - 0.5F;
      float maxY = (float)dimensionY - 0.5F;
      return PerspectiveSampler.sample(matrix, dimensionX, dimensionY, Homography.composeHomography(0.5F, 0.5F, maxX, 0.5F, maxX, maxY, 0.5F, maxY, topLeft.coordX, topLeft.coordY, topRight.coordX, topRight.coordY, bottomRight.coordX, bottomRight.coordY, bottomLeft.coordX, bottomLeft.coordY));
   }

   public static void incrementCount(HashMap map, Vertex key) {
      Integer count = (Integer)map.get(key);
      map.put(key, count != null ? 1 + count.intValue() : 1);
   }

   // Counts black/white transitions on the line between two points, walking along the longer axis
   public final Fraction transitionsBetween(Vertex from, Vertex to) {
      int fromMinor = (int)from.coordX;
      int fromMajor = (int)from.coordY;
      int toMinor = (int)to.coordX;
      int toMajor = (int)to.coordY;
      int majorStep = 1;
      boolean steep = Math.abs(toMajor - fromMajor) > Math.abs(toMinor - fromMinor);
      if(!steep) {
         int swap = fromMajor;
         fromMajor = fromMinor;
         fromMinor = swap;
         swap = toMajor;
         toMajor = toMinor;
         toMinor = swap;
      }

      int majorDistance = Math.abs(toMajor - fromMajor);
      int minorDistance = Math.abs(toMinor - fromMinor);
      int error = -majorDistance / 2;
      int minorStep = fromMinor < toMinor ? 1 : -1;
      if(fromMajor >= toMajor) {
         majorStep = -1;
      }

      boolean inBlack = this.matrix.get(steep ? fromMinor : fromMajor, steep ? fromMajor : fromMinor);
      int transitions = 0;

      for(; fromMajor != toMajor; fromMajor += majorStep) {
         boolean isBlack = this.matrix.get(steep ? fromMinor : fromMajor, steep ? fromMajor : fromMinor);
         if(isBlack != inBlack) {
            ++transitions;
            inBlack = isBlack;
         }

         error += minorDistance;
         if(error > 0) {
            if(fromMinor == toMinor) {
               break;
            }

            fromMinor += minorStep;
            error -= majorDistance;
         }
      }

      return new Fraction(from, to, transitions);
   }

   public final boolean isValid(Vertex point) {
      return point.coordX >= 0.0F && point.coordX < (float)this.matrix.width && point.coordY > 0.0F && point.coordY < (float)this.matrix.height;
   }
}
