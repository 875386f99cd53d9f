/*
 * Decodes the middle of an EAN-8 row: four digits after the start guard, then a guard, then four
 * more, all using RULE_SET_A. It returns the offset where the last digit ends.
 */
package com.galrelia.sdk;

public final class Ean8Reader extends OneDReader2 {
   public final int[] counters = new int[4];

   @Override
   public final BarcodeFormat getBarcodeFormat() {
      return BarcodeFormat.EAN_8;
   }

   @Override
   public final int decodeMiddle(BitArray row, int[] startRange, StringBuilder result) throws NotFoundException2 {
      // The shared counters are zeroed because bestMatch reads into them for each digit.
      int[] counters = this.counters;
      counters[0] = 0;
      counters[1] = 0;
      counters[2] = 0;
      counters[3] = 0;
      int end = row.size;
      int rowOffset = startRange[1];

      for(int x = 0; x < 4 && rowOffset < end; ++x) {
         int digit = bestMatch(row, counters, rowOffset, RULE_SET_A);
         result.append((char)(digit + 48));

         // Advances past the four runs of the digit just read.
         for(int counter : counters) {
            rowOffset += counter;
         }
      }

      // The guard search starts light-first at the end of the first half, and decoding resumes
      // where the guard ends.
      int middleEnd = findGuardPattern(row, rowOffset, true, END_GUARD, new int[5])[1];

      for(int x = 0; x < 4 && middleEnd < end; ++x) {
         int digit = bestMatch(row, counters, middleEnd, RULE_SET_A);
         result.append((char)(digit + 48));

         for(int counter : counters) {
            middleEnd += counter;
         }
      }

      return middleEnd;
   }
}
