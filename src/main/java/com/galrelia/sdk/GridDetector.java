/*
 * Locates a Data Matrix symbol in a binarized BitMatrix and samples it into a clean module grid.
 * detect takes four corners from FinderPatternFinder and counts black/white transitions along the
 * sides to tell the solid L edges from the alternating ones. It then orders the corners, estimates
 * the module counts, refines the top right corner and maps the quadrilateral onto a dimensionTop
 * by dimensionRight grid through a homography. transitionsBetween is the measuring tool used at
 * every step.
 */
package com.galrelia.sdk;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public final class GridDetector {
   public final BitMatrix matrix;
   public final FinderPatternFinder finderDetector;

   public GridDetector(BitMatrix matrix) throws NotFoundException2 {
      this.matrix = matrix;
      this.finderDetector = new FinderPatternFinder(matrix);
   }

   // The two sides with the fewest transitions are the solid L; its corners give the orientation, the transitions
   // along the other two sides the number of modules
   public final DetectorResult detect() throws NotFoundException2 {
      Vertex[] corners = this.finderDetector.detect();
      // The sides join corners 0-1, 0-2, 1-3 and 2-3, so corners 0 and 3 are treated as opposite,
      // as are 1 and 2.
      ArrayList<Fraction> sides = new ArrayList<>(4);
      sides.add(this.transitionsBetween(corners[0], corners[1]));
      sides.add(this.transitionsBetween(corners[0], corners[2]));
      sides.add(this.transitionsBetween(corners[1], corners[3]));
      sides.add(this.transitionsBetween(corners[2], corners[3]));
      Collections.sort(sides, new CandidateComparator());
      HashMap<Vertex, Integer> pointCount = new HashMap<>();
      // The corner shared by the two lowest-transition sides is counted twice and becomes
      // bottomLeft; the other two corners are counted once.
      for (int i = 0; i < 2; i++) {
         incrementCount(pointCount, sides.get(i).first);
         incrementCount(pointCount, sides.get(i).second);
      }
      Vertex topLeft = null;
      Vertex bottomLeft = null;
      Vertex bottomRight = null;
      for (Map.Entry<Vertex, Integer> entry : pointCount.entrySet()) {
         if (entry.getValue() == 2) {
            bottomLeft = entry.getKey();
         } else if (topLeft == null) {
            topLeft = entry.getKey();
         } else {
            bottomRight = entry.getKey();
         }
      }
      // Fails when the two lowest sides share no corner: then all four count once, two overwrite
      // bottomRight, and bottomLeft stays null.
      if (topLeft == null || bottomLeft == null || bottomRight == null) {
         throw NotFoundException2.INSTANCE;
      }
      // seen from the bottom left corner, the top left lies counter-clockwise of the bottom right
      if ((bottomRight.coordX - bottomLeft.coordX) * (topLeft.coordY - bottomLeft.coordY) - (bottomRight.coordY - bottomLeft.coordY) * (topLeft.coordX - bottomLeft.coordX) > 0.0F) {
         // HashMap iteration order is arbitrary, so the two single-count corners are swapped when
         // the cross product is positive.
         Vertex swap = topLeft;
         topLeft = bottomRight;
         bottomRight = swap;
      }
      Vertex topRight = corners[3];
      for (Vertex corner : corners) {
         if (!pointCount.containsKey(corner)) {
            topRight = corner;
         }
      }
      int dimensionTop = evenAndBorder(this.transitionsBetween(topLeft, topRight).total);
      int dimensionRight = evenAndBorder(this.transitionsBetween(bottomRight, topRight).total);
      // A side at least 7/4 times the other marks a rectangular symbol: 16 and 28 give 4*28 = 112
      // >= 7*16 = 112, while 16 and 18 count as square and both take 16.
      boolean rectangular = 4 * dimensionTop >= 7 * dimensionRight || 4 * dimensionRight >= 7 * dimensionTop;
      if (!rectangular) {
         dimensionTop = Math.min(dimensionTop, dimensionRight);
         dimensionRight = dimensionTop;
      }
      // correctTopRight returns null when neither candidate lies inside the matrix, and the
      // measured corner is kept.
      Vertex corrected = this.correctTopRight(bottomLeft, bottomRight, topLeft, topRight, dimensionTop, dimensionRight, rectangular);
      if (corrected == null) {
         corrected = topRight;
      }
      // The counts are measured again against the refined corner; a square symbol uses the larger
      // count plus one, and both are then rounded up to even, so 11 and 9 give 12.
      dimensionTop = this.transitionsBetween(topLeft, corrected).total;
      dimensionRight = this.transitionsBetween(bottomRight, corrected).total;
      if (!rectangular) {
         dimensionTop = Math.max(dimensionTop, dimensionRight) + 1;
         dimensionRight = dimensionTop;
      }
      dimensionTop += dimensionTop & 1;
      dimensionRight += dimensionRight & 1;
      return new DetectorResult(sampleGrid(this.matrix, topLeft, bottomLeft, bottomRight, corrected, dimensionTop, dimensionRight), new Vertex[]{topLeft, bottomLeft, bottomRight, corrected});
   }

   public static int evenAndBorder(int transitions) {
      // Rounds up to even and adds 2 for the border modules: 13 transitions give 14 + 2 = 16.
      return transitions + (transitions & 1) + 2;
   }

   // The top right corner is not part of the L: extend the top and the right side by one module each and keep
   // the end whose transitions fit the dimensions best
   public final Vertex correctTopRight(Vertex bottomLeft, Vertex bottomRight, Vertex topLeft, Vertex topRight, int dimensionTop, int dimensionRight, boolean rectangular) {
      // Each candidate lies one module beyond topRight along the top or the right side, where the
      // module width is the opposite side's rounded length divided by its dimension.
      float step = (float)MathUtils.round(Vertex.distance(bottomLeft, bottomRight)) / (float)dimensionTop;
      float norm = (float)MathUtils.round(Vertex.distance(topLeft, topRight));
      Vertex alongTop = new Vertex(topRight.coordX + step * (topRight.coordX - topLeft.coordX) / norm, topRight.coordY + step * (topRight.coordY - topLeft.coordY) / norm);
      step = (float)MathUtils.round(Vertex.distance(bottomLeft, topLeft)) / (float)dimensionRight;
      norm = (float)MathUtils.round(Vertex.distance(bottomRight, topRight));
      Vertex alongRight = new Vertex(topRight.coordX + step * (topRight.coordX - bottomRight.coordX) / norm, topRight.coordY + step * (topRight.coordY - bottomRight.coordY) / norm);
      if (!this.isValid(alongTop)) {
         return this.isValid(alongRight) ? alongRight : null;
      }
      if (!this.isValid(alongRight)) {
         return alongTop;
      }
      return this.misfit(alongTop, topLeft, bottomRight, dimensionTop, dimensionRight, rectangular) <= this.misfit(alongRight, topLeft, bottomRight, dimensionTop, dimensionRight, rectangular) ? alongTop : alongRight;
   }

   /**
    * Rectangular symbols score the distance from the expected counts on both sides; square ones
    * score how unequal the two counts are, so 10 and 13 give 3.
    */
   public final int misfit(Vertex corner, Vertex topLeft, Vertex bottomRight, int dimensionTop, int dimensionRight, boolean rectangular) {
      int top = this.transitionsBetween(topLeft, corner).total;
      int right = this.transitionsBetween(bottomRight, corner).total;
      return rectangular ? Math.abs(dimensionTop - top) + Math.abs(dimensionRight - right) : Math.abs(top - right);
   }

   public static BitMatrix sampleGrid(BitMatrix matrix, Vertex topLeft, Vertex bottomLeft, Vertex bottomRight, Vertex topRight, int dimensionX, int dimensionY) throws NotFoundException2 {
      // Module centres sit half a module in, so the grid points 0.5 to dimension-0.5 map onto
      // topLeft, topRight, bottomRight and bottomLeft in that order.
      float maxX = (float)dimensionX - 0.5F;
      float maxY = (float)dimensionY - 0.5F;
      return PerspectiveSampler.sampleGrid(matrix, dimensionX, dimensionY, Homography.composeHomography(0.5F, 0.5F, maxX, 0.5F, maxX, maxY, 0.5F, maxY, topLeft.coordX, topLeft.coordY, topRight.coordX, topRight.coordY, bottomRight.coordX, bottomRight.coordY, bottomLeft.coordX, bottomLeft.coordY));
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
      // When the line is flatter than 45 degrees, the axes are swapped so the loop steps along the
      // longer one, and each matrix.get call swaps them back.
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
      // Bresenham error term: it starts at minus half the major distance, grows by the minor
      // distance each step, and moves the minor coordinate once positive; a major distance of 10
      // with a minor distance of 3 moves on steps 2, 6 and 9.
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
            // The end pixel itself is never read, and the walk stops early if the minor coordinate
            // would pass its target.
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
