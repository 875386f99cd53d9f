/*
 * Samples a dimensionX by dimensionY grid from image: each cell centre is mapped through the
 * Homography, and the pixel found there sets the matching bit. Rows are processed one at a time in
 * a reused point buffer. Points up to one pixel off the image are moved onto its edge, and
 * anything further throws NotFoundException2.
 */
package com.galrelia.sdk;

public abstract class PerspectiveSampler {

  public static BitMatrix sampleGrid(BitMatrix image,
      int dimensionX,
      int dimensionY,
      Homography transform) throws NotFoundException2 {

    if (dimensionX <= 0 || dimensionY <= 0) {
      throw NotFoundException2.INSTANCE;
    }
    BitMatrix bits = new BitMatrix(dimensionX, dimensionY);
    float[] points = new float[2 * dimensionX];
    for (int y = 0; y < dimensionY; y++) {
      int max = points.length;
      float iValue = (float) y + 0.5f;
      for (int x = 0; x < max; x += 2) {
        // Cell centres sit half a cell in, so pair index 3 on row 0 is (3.5, 0.5).
        points[x] = (float) (x / 2) + 0.5f;
        points[x + 1] = iValue;
      }

      float m00 = transform.m00;
      float m01 = transform.m01;
      float m02 = transform.m02;
      float m10 = transform.m10;
      float m11 = transform.m11;
      float m12 = transform.m12;
      float m20 = transform.m20;
      float m21 = transform.m21;
      float m22 = transform.m22;
      for (int i = 0; i < max; i += 2) {
        float x = points[i];
        float y1 = points[i + 1];
        // Projective division; with m22 = 1, m02 = m12 = 0 and an identity upper part, each point
        // stays unchanged.
        float denominator = m02 * x + m12 * y1 + m22;
        points[i] = (m00 * x + m10 * y1 + m20) / denominator;
        points[i + 1] = (m01 * x + m11 * y1 + m21) / denominator;
      }

      int width = image.width;
      int height = image.height;

      // Nudge points lying just outside the image back onto its border
      boolean flag = true;
      // Scans from the left only while points keep needing a nudge. With width 100, x = 100
      // becomes 99, x = -1 becomes 0 and x = 101 throws.
      for (int i = 0; i < max && flag; i += 2) {
        int x = (int) points[i];
        int y1 = (int) points[i + 1];
        if (x < -1 || x > width || y1 < -1 || y1 > height) {
          throw NotFoundException2.INSTANCE;
        }
        if (x == -1) {
          points[i] = 0.0f;
          flag = true;
        } else if (x == width) {
          points[i] = (float) (width - 1);
          flag = true;
        } else {
          flag = false;
        }
        if (y1 == -1) {
          points[i + 1] = 0.0f;
          flag = true;
        } else if (y1 == height) {
          points[i + 1] = (float) (height - 1);
          flag = true;
        }
      }

      flag = true;
      // Same check from the right end of the row, stopping at the first point that needs no nudge.
      for (int i = max - 2; i >= 0 && flag; i -= 2) {
        int x = (int) points[i];
        int y1 = (int) points[i + 1];
        if (x < -1 || x > width || y1 < -1 || y1 > height) {
          throw NotFoundException2.INSTANCE;
        }
        if (x == -1) {
          points[i] = 0.0f;
          flag = true;
        } else if (x == width) {
          points[i] = (float) (width - 1);
          flag = true;
        } else {
          flag = false;
        }
        if (y1 == -1) {
          points[i + 1] = 0.0f;
          flag = true;
        } else if (y1 == height) {
          points[i + 1] = (float) (height - 1);
          flag = true;
        }
      }

      for (int x2 = 0; x2 < max; x2 += 2) {
        try {
          if (image.get((int) points[x2], (int) points[x2 + 1])) {
            bits.set(x2 / 2, y);
          }
        } catch (ArrayIndexOutOfBoundsException e) {
          throw NotFoundException2.INSTANCE;
        }
      }
    }
    return bits;
  }
}
