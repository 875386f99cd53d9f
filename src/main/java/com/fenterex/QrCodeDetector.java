/*
 * Finds the corner points of a striped pattern in a bit matrix. detect passes the image to
 * collectPatternSets, which runs locateCorners twice. locateCorners walks the rows calling
 * scanRun, which measures alternating runs of set and unset pixels and accepts a window that
 * patternVariance scores below 0.42. When nothing is found, detect mirrors a clone and scans
 * again, then returns the last image scanned with its point sets.
 */
package com.fenterex;

import androidx.annotation.Nullable;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * 定位条码图案的顶点位置
 *
 */
public final class QrCodeDetector {
  private static final int[] firstOrder = new int[]{};
  private static final int[] secondOrder = new int[]{};

  private static final int[] firstPattern = new int[]{};
  private static final int[] secondPattern = new int[]{};

  /**
   * Returns at most one eight-slot point array; the second pass starts at the point the first pass
   * placed in slot 4, or at the origin if that slot is null.
   */
  private static ArrayList collectPatternSets(BitMatrix image) {
    ArrayList result = new ArrayList();

    if (image.getWidth() <= 0) {
      return result;
    } else {
      int width = image.getWidth();
      int height = image.getHeight();

      ScanPoint[] segmentA = new ScanPoint[8];
      ScanPoint[] segmentB = locateCorners(image, height, width, 0, 0, firstPattern);
      int offset = 0;

      for (; offset < 4; ++offset) {
        int index = firstOrder[offset];
        segmentA[index] = segmentB[offset];
      }

      ScanPoint startPoint = segmentA[4];
      int startX = 0;
      int startY = 0;
      if (startPoint != null) {
        startX = (int) startPoint.getX();
        startY = (int) segmentA[4].getY();
      }

      segmentB = locateCorners(image, height, width, startY, startX, secondPattern);

      for (int i = 0; i < 4; ++i) {
        int index = secondOrder[i];
        segmentA[index] = segmentB[i];
      }

      // With both slot 0 and slot 3 null the list stays empty, which makes detect retry on a
      // mirrored image.
      if (segmentA[0] != null) {
        result.add(segmentA);

      } else if (segmentA[3] != null) {
        result.add(segmentA);
      }

    }
    return result;
  }

  /**
   * 方差计算
   */
  private static float patternVariance(int[] counters, int[] pattern) {
    // Scales the pattern to the total run length and returns the summed absolute deviation over
    // that total. It returns infinity if the runs total less than the pattern or any one run
    // deviates by more than 0.8 of a unit. For counters {3,1,4} and pattern {1,1,2}: total 8, unit
    // 2, deviations 1,1,0, result 2/8 = 0.25.
    int before = counters.length;
    int i = 0;
    int j = 0;

    int k;
    for (k = 0; k < before; ++k) {
      i += counters[k];
      j += pattern[k];
    }

    if (i < j) {
      return Float.POSITIVE_INFINITY;
    } else {
      float f = (float) i / (float) j;
      float accept = 0.8f * f;
      float variance = 0.0F;

      for (k = 0; k < before; ++k) {
        float actualCounter = (float) counters[k];
        float calculatedCounter = (float) pattern[k] * f;

        if (calculatedCounter > actualCounter) {
          actualCounter = calculatedCounter - actualCounter;
        } else {
          actualCounter = actualCounter - calculatedCounter;
        }
        if (actualCounter > accept) {
          return Float.POSITIVE_INFINITY;
        }

        variance += actualCounter;
      }

      return variance / (float) i;
    }
  }

  /**
   * 识别
   */
  public static DetectionResult detect(ByteStreamWrapper wrapper) throws PreallocatedException {
    BitMatrix image = wrapper.getTree();
    ArrayList firstPointSets = collectPatternSets(image);
    if (firstPointSets.isEmpty()) {
      image = image.clone();
      image.mirror();
      firstPointSets = collectPatternSets(image);
    }
    return new DetectionResult(image, firstPointSets);
  }

  /**
   * 扫描Run
   */
  @Nullable
  private static int[] scanRun(BitMatrix image, int startX, int startY, int width, int[] pattern, int[] counters) {
    // Returns the start and end x of the first accepted window on row startY, or null. Even
    // counters hold set-pixel runs and odd ones unset runs; zeroing matters because callers reuse
    // the array.
    Arrays.fill(counters, 0, counters.length, 0);
    int beginX = startX;
    // 当前像素为真时最多向左回退 3 个像素作为起点
    for (int i = 0; image.get(beginX, startY) && beginX > 0 && i++ < 3; --beginX) {
    }

    int patternLength = pattern.length;
    boolean isWhite = false;
    int index = 0;
    int absoluteX;

    for (absoluteX = beginX; absoluteX < width; ++absoluteX) {
      if (image.get(absoluteX, startY) ^ isWhite) {  // 此处取反
        ++counters[index];
      } else { // 到达边界
        if (index == patternLength - 1) { // 边界
          if (patternVariance(counters, pattern) < 0.42f) {  // 和识别方差符合, 终点
            return new int[]{beginX, absoluteX};
          }
          // A rejected window drops its first set and unset runs and slides the rest down two
          // places, so the next test still opens on a set run.
          beginX += counters[0] + counters[1];
          // 前两个计数移出, 从第3个开始
          System.arraycopy(counters, 2, counters, 0, patternLength - 2);
          counters[patternLength - 2] = 0; // 尾两位置0
          counters[patternLength - 1] = 0;
          --index;
        } else { // 在过程中到达边界
          ++index;
        }
        counters[index] = 1;
        isWhite = !isWhite;
      }
    }

    // 视作到达边界
    if (index == patternLength - 1 && patternVariance(counters, pattern) < 0.42f) {
      return new int[]{beginX, absoluteX - 1};
    }

    return null;
  }

  /**
   * Corner locate
   */
  private static ScanPoint[] locateCorners(BitMatrix image, int width, int height, int startY, int startX, int[] pattern) {
    // Returns the left and right ends of the match on its top and bottom rows; all four stay null
    // when nothing matches or the match spans fewer than 10 rows. Here width bounds the rows and
    // height bounds x.
    ScanPoint[] scanPoints = new ScanPoint[4];
    int[] counters = new int[pattern.length];
    int currentY;
    boolean patternStartDetected = false;
    int[] scann;

    // Rows are probed every 5 pixels, then the inner loop backs up to the topmost consecutive
    // matching row.
    for (currentY = startY; currentY < width; currentY += 5) {
      scann = scanRun(image, startX, currentY, height, pattern, counters);
      if (scann != null) {
        int[] found;

        // 向上回退到图案最早出现的行
        while (true) {
          found = scann;
          if (currentY <= 0) {
            break;
          }
          --currentY;
          scann = scanRun(image, startX, currentY, height, pattern, counters);
          if (scann == null) {
            currentY++;
            break;
          }
        }

        float scanYFloat = (float) currentY;
        scanPoints[0] = new ScanPoint((float) found[0], scanYFloat);
        scanPoints[1] = new ScanPoint((float) found[1], scanYFloat);
        patternStartDetected = true;
        break;
      }
    }

    int[] startPos;
    int currentEndPos = currentY + 1;

    if (patternStartDetected) {
      startPos = new int[]{(int) scanPoints[0].getX(), (int) scanPoints[1].getX()};
      int i = 0;

      // A row extends the match only if its run starts and ends within 4 pixels of the last
      // accepted one; up to 26 consecutive misses are tolerated.
      while (currentEndPos < width) {
        scann = scanRun(image, startPos[0], currentEndPos, height, pattern, counters);
        if (scann == null || Math.abs(startPos[0] - scann[0]) >= 5 || Math.abs(startPos[1] - scann[1]) >= 5) {
          if (i > 25) {
            break;
          }
          ++i;
        } else {
          startPos = scann;
          i = 0;
        }
        ++currentEndPos;
      }

      // Last match at row 100, misses at 101 to 126 make i 26, the miss at 127 breaks with
      // currentEndPos 127, and 127 - 26 - 1 = 100.
      currentEndPos = currentEndPos - i - 1;
      float y = (float) currentEndPos;
      scanPoints[2] = new ScanPoint((float) startPos[0], y);
      scanPoints[3] = new ScanPoint((float) startPos[1], y);
    }

    if (currentEndPos - currentY < 10) {
      for (int i = 0; i < 4; ++i) {
        scanPoints[i] = null;
      }
    }

    return scanPoints;
  }

}
