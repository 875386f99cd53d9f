/*
 * Decodes one row of an ITF barcode. It finds the start guard from the left and the end guard by
 * searching the reversed row, and checks the light quiet zone before each guard. It then reads
 * digit pairs between the guards and checks the length of the result. decodeRow sets moduleSize
 * from the start guard before validateQuietZone reads it, so the start guard must be measured
 * before any quiet-zone check.
 */
package com.galrelia.sdk;

import java.util.EnumMap;

public final class BarcodeReader extends OneDReader {
   /**
    * Used as the allowed lengths when the hints give no ALLOWED_LENGTHS array.
    */
   public static final int[] validLengths = new int[]{6, 8, 10, 12, 14};
   public static final int[] startPattern = new int[]{1, 1, 1, 1};
   public static final int[] endPattern = new int[]{1, 1, 3};
   public static final int[][] digitPatterns = new int[][]{};
   /**
    * Stays -1 until decodeRow measures a start guard. It is kept per instance and sizes the quiet
    * zone for both guards of the same row.
    */
   public int moduleSize = -1;

   /**
    * Slides a window of pattern.length alternating runs along the row from rowOffset. It returns
    * {start, end} of the first window whose variance is below 0.38, with each element allowed up
    * to 0.78, and throws if the row ends first.
    */
   public static int[] findGuardPattern(int rowOffset, BitArray row, int[] pattern) throws NotFoundException2 {
      int patternLength = pattern.length;
      int[] counters = new int[patternLength];
      int width = row.size;
      // With isWhite false the first run counted is dark; row.get(x) ^ isWhite is true while a
      // pixel continues the current run's colour.
      boolean isWhite = false;
      int counterPosition = 0;

      for(int patternStart = rowOffset; rowOffset < width; ++rowOffset) {
         if (row.get(rowOffset) ^ isWhite) {
            ++counters[counterPosition];
         } else {
            if (counterPosition == patternLength - 1) {
               if (OneDReader.patternMatchVariance(counters, pattern, 0.78F) < 0.38F) {
                  return new int[]{patternStart, rowOffset};
               }

               // The window drops two runs so the next candidate again starts on a dark bar:
               // counters {2,1,2,1} become {2,1,0,0}, start moves forward by 3, and the new run is
               // counted in slot 2.
               patternStart += counters[0] + counters[1];
               System.arraycopy(counters, 2, counters, 0, patternLength - 2);
               counters[patternLength - 2] = 0;
               counters[patternLength - 1] = 0;
               --counterPosition;
            } else {
               ++counterPosition;
            }

            // The pixel that ended the previous run is the first pixel of the new one.
            counters[counterPosition] = 1;
            isWhite = !isWhite;
         }
      }

      throw NotFoundException2.INSTANCE;
   }

   @Override
   public final CodeResult decodeRow(int rowNumber, BitArray row, EnumMap hints) throws StacklessException, NotFoundException2 {
      int width = row.size;
      int firstSet = row.nextSetBit(0);
      // A first-set result equal to the width means there is no dark pixel to start a guard search
      // from.
      if (firstSet == width) {
         throw NotFoundException2.INSTANCE;
      } else {
         int[] startRange = findGuardPattern(firstSet, row, startPattern);
         // The start guard is four narrow elements, so its width over four estimates one module: a
         // guard from 100 to 112 gives moduleSize 3 and a 30-pixel quiet zone.
         this.moduleSize = (startRange[1] - startRange[0]) / 4;
         this.validateQuietZone(startRange[0], row);
         // The end pattern is searched on the reversed row.
         row.reverse();

         int[] endRange;
         try {
            width = row.size;
            firstSet = row.nextSetBit(0);
            if (firstSet == width) {
               throw NotFoundException2.INSTANCE;
            }

            endRange = findGuardPattern(firstSet, row, endPattern);
            this.validateQuietZone(endRange[0], row);
            int reversedStart = endRange[0];
            width = row.size;
            // Maps the range found in the reversed row back to forward coordinates: with width
            // 200, the reversed range {10,19} becomes {181,190}.
            endRange[0] = width - endRange[1];
            endRange[1] = width - reversedStart;
         } finally {
            // Runs even when the end search throws, so the caller's row is never left reversed.
            row.reverse();
         }

         StringBuilder result = new StringBuilder(20);
         // The payload runs from the end of the start guard to the start of the end guard.
         int payloadStart = startRange[1];
         int payloadEnd = endRange[0];
         // recordPattern fills ten alternating runs from payloadStart; even slots are bars and odd
         // slots are spaces.
         int[] counterDigitPair = new int[10];
         int[] counterBlack = new int[5];
         int[] counterWhite = new int[5];

         // Digits come in pairs: the bars encode the first digit, the spaces the second.
         while(payloadStart < payloadEnd) {
            OneDReader.recordPattern(payloadStart, row, counterDigitPair);

            for(int k = 0; k < 5; ++k) {
               int twoK = k * 2;
               counterBlack[k] = counterDigitPair[twoK];
               counterWhite[k] = counterDigitPair[twoK + 1];
            }

            int bestMatch = -1;
            // A digit is accepted only if its variance is below this bound, so a pair with no
            // close match fails the whole row.
            float bestVariance = 0.38F;

            for(int digit = 0; digit < 10; ++digit) {
               float variance = OneDReader.patternMatchVariance(counterBlack, digitPatterns[digit], 0.78F);
               if (variance < bestVariance) {
                  bestMatch = digit;
                  bestVariance = variance;
               }
            }

            if (bestMatch < 0) {
               throw NotFoundException2.INSTANCE;
            }

            // Adding 48 turns a digit from 0 to 9 into its character '0' to '9'.
            result.append((char)(bestMatch + 48));
            bestMatch = -1;
            bestVariance = 0.38F;

            for(int digit = 0; digit < 10; ++digit) {
               float variance = OneDReader.patternMatchVariance(counterWhite, digitPatterns[digit], 0.78F);
               if (variance < bestVariance) {
                  bestMatch = digit;
                  bestVariance = variance;
               }
            }

            if (bestMatch < 0) {
               throw NotFoundException2.INSTANCE;
            }

            result.append((char)(bestMatch + 48));

            // Moves past the ten runs just read, to the start of the next pair.
            for(int k = 0; k < 10; ++k) {
               payloadStart += counterDigitPair[k];
            }
         }

         String resultString = result.toString();
         int[] allowedLengths;
         if (hints != null) {
            allowedLengths = (int[])hints.get(DecodeHintType.ALLOWED_LENGTHS);
         } else {
            allowedLengths = null;
         }

         if (allowedLengths == null) {
            allowedLengths = validLengths;
         }

         int length = resultString.length();
         int lengthCount = allowedLengths.length;
         int index = 0;
         int maxAllowedLength = 0;

         boolean lengthOK;
         while(true) {
            if (index >= lengthCount) {
               lengthOK = false;
               break;
            }

            int allowedLength = allowedLengths[index];
            if (length == allowedLength) {
               lengthOK = true;
               break;
            }

            // Tracks the largest allowed length, for the fallback rule below.
            if (allowedLength > maxAllowedLength) {
               maxAllowedLength = allowedLength;
            }

            ++index;
         }

         // A result longer than every allowed length is still accepted: with the default lengths,
         // 16 digits pass but 7 digits fail.
         if (!lengthOK && length > maxAllowedLength) {
            lengthOK = true;
         }

         if (!lengthOK) {
            throw StacklessException.create();
         }

         // The two points mark the payload's ends on this row.
         Vertex[] points = new Vertex[]{new Vertex((float)startRange[1], (float)rowNumber), new Vertex((float)endRange[0], (float)rowNumber)};
         System.currentTimeMillis();
         return new CodeResult(resultString, (byte[])null, points, BarcodeFormat.ITF, 0);
      }
   }

   /**
    * Requires up to ten modules of light pixels just before the guard at startPattern. The count
    * is capped at startPattern, so a guard at offset 20 with moduleSize 3 needs 20 light pixels,
    * and a count of zero or less passes without a check.
    */
   public final void validateQuietZone(int startPattern, BitArray row) throws NotFoundException2 {
      int quietCount = this.moduleSize * 10;
      if (quietCount >= startPattern) {
         quietCount = startPattern;
      }

      int position = startPattern - 1;

      while(quietCount > 0 && position >= 0 && !row.get(position)) {
         --quietCount;
         --position;
      }

      if (quietCount != 0) {
         throw NotFoundException2.INSTANCE;
      }
   }
}
