/*
 * Holds a 3x3 projective transform and builds one from quadrilateral corners. Constructor
 * arguments run in field-name order m00, m10, m20, m01 and so on, and computeHomography places
 * them so that the unit-square corners (0,0), (1,0), (1,1), (0,1) land on corners 0 to 3.
 * composeHomography calls computeHomography twice and combines both results into one transform
 * taking the first quadrilateral onto the second.
 */
package com.galrelia.sdk;

public final class Homography {
   public final float m10;
   public final float m20;
   public final float m00;
   public final float m21;
   public final float m11;
   public final float m01;
   public final float m12;
   public final float m02;
   public final float m22;

   public Homography(float m00, float m10, float m20, float m01, float m11, float m21, float m02, float m12, float m22) {
      this.m00 = m00;
      this.m01 = m01;
      this.m02 = m02;
      this.m10 = m10;
      this.m11 = m11;
      this.m12 = m12;
      this.m20 = m20;
      this.m21 = m21;
      this.m22 = m22;
   }

   // Multiplies the second quadrilateral's transform with the adjoint of the first one's.
   public static Homography composeHomography(float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3, float x0p, float y0p, float x1p, float y1p, float x2p, float y2p, float x3p, float y3p) {
      Homography homography = computeHomography(x0, y0, x1, y1, x2, y2, x3, y3);
      // The adjoint is the inverse scaled by the determinant; a projective transform ignores that
      // common scale, so no division is done and a zero determinant raises nothing here.
      float adj00 = homography.m11 * homography.m22 - homography.m12 * homography.m21;
      float adj10 = homography.m20 * homography.m12 - homography.m10 * homography.m22;
      float adj20 = homography.m10 * homography.m21 - homography.m20 * homography.m11;
      float adj01 = homography.m02 * homography.m21 - homography.m01 * homography.m22;
      float adj11 = homography.m00 * homography.m22 - homography.m20 * homography.m02;
      float adj21 = homography.m01 * homography.m20 - homography.m00 * homography.m21;
      float adj02 = homography.m12 * homography.m01 - homography.m11 * homography.m02;
      float adj12 = homography.m10 * homography.m02 - homography.m00 * homography.m12;
      float adj22 = homography.m00 * homography.m11 - homography.m01 * homography.m10;
      // The first transform is no longer needed once its nine adjoint entries are held in locals.
      homography = computeHomography(x0p, y0p, x1p, y1p, x2p, y2p, x3p, y3p);
      float b00 = homography.m00;
      float b10 = homography.m10;
      float b20 = homography.m20;
      float b01 = homography.m01;
      float b11 = homography.m11;
      float b21 = homography.m21;
      float b02 = homography.m02;
      float b12 = homography.m12;
      float b22 = homography.m22;
      // Each entry is a row of the second transform times a column of the adjoint; passing the
      // same corners twice gives det times identity, which is identity up to scale.
      return new Homography(b00 * adj00 + b10 * adj01 + b20 * adj02, b00 * adj10 + b10 * adj11 + b20 * adj12, b00 * adj20 + b10 * adj21 + b20 * adj22, b01 * adj00 + b11 * adj01 + b21 * adj02, b01 * adj10 + b11 * adj11 + b21 * adj12, b01 * adj20 + b11 * adj21 + b21 * adj22, b02 * adj00 + b12 * adj01 + b22 * adj02, b02 * adj10 + b12 * adj11 + b22 * adj12, b02 * adj20 + b12 * adj21 + b22 * adj22);
   }

   // Builds the transform from the unit square onto the quadrilateral with the given corners.
   public static Homography computeHomography(float x0, float y0, float x1, float y1, float x2, float y2, float x3, float y3) {
      float dx3 = x0 - x1 + x2 - x3;
      float dy3 = y0 - y1 + y2 - y3;
      // Both sums are zero exactly when the corners form a parallelogram, which needs no
      // perspective terms.
      if (dx3 != 0.0F || dy3 != 0.0F) {
         float dx1 = x1 - x2;
         float dx2 = x3 - x2;
         float dy1 = y1 - y2;
         float dy2 = y3 - y2;
         // When corners 1, 2 and 3 are collinear this is zero and float division yields infinity
         // or NaN rather than an exception.
         float denominator = dx1 * dy2 - dx2 * dy1;
         float perspectiveX = (dy2 * dx3 - dx2 * dy3) / denominator;
         float perspectiveY = (dx1 * dy3 - dx3 * dy1) / denominator;
         return new Homography(perspectiveX * x1 + (x1 - x0), perspectiveY * x3 + (x3 - x0), x0, perspectiveX * y1 + (y1 - y0), perspectiveY * y3 + (y3 - y0), y0, perspectiveX, perspectiveY, 1.0F);
      } else {
         // Example: corners (0,0), (1,0), (1,1), (0,1) give dx3 = dy3 = 0, and this returns the
         // identity.
         return new Homography(x1 - x0, x2 - x1, x0, y1 - y0, y2 - y1, y0, 0.0F, 0.0F, 1.0F);
      }
   }
}
