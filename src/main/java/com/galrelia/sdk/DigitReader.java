/*
 * Decodes a five-digit supplemental barcode from one BitArray row, starting where guard[1] ends.
 * Each digit's parity sets a bit in a five-bit pattern. The index of the PARITY_TABLE entry equal
 * to that pattern is the check digit, and it must agree with a weighted sum of the digits. The
 * counters and digits buffers are instance fields reused and reset on each call, so one instance
 * must not decode two rows at once.
 */
package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

import java.util.Arrays;
import java.util.EnumMap;

public final class DigitReader {

  public static final int[] PARITY_TABLE = {};

  public final int[] counters = new int[4];
  public final StringBuilder digits = new StringBuilder();

  public final CodeResult decodeRow(int offset, BitArray bitArray, int[] guard) throws NotFoundException2
  {
    StringBuilder digits = this.digits;
    digits.setLength(0);
    Arrays.fill(this.counters, 0);

    int[] counters = this.counters;
    int count = bitArray.size;
    int parityPattern = 0;
    int pos = guard[1];
    for (int charOffset = 0; charOffset < 5 && pos < count; charOffset++) {
      int bestMatch = OneDReader2.bestMatch(bitArray, counters, pos, OneDReader2.RULE_SET_B);
      // Matches of 10 or more come from the second parity set; modulo 10 keeps the digit, so a
      // match of 13 appends '3'.
      digits.append((char) ('0' + bestMatch % 10));
      for (int counter : counters) {
        pos += counter;
      }
      if (bestMatch >= 10) {
        // The first digit owns bit 4 and the fifth owns bit 0, so parity on digits one and three
        // gives 20.
        parityPattern |= 1 << 4 - charOffset;
      }
      // Skipped after the fifth digit so pos stays at its end, which becomes the result's right
      // point.
      if (charOffset != 4) {
        pos = bitArray.nextClearBit(bitArray.nextSetBit(pos));
      }
    }
    if (digits.length() != 5) {
      throw NotFoundException2.INSTANCE;
    }
    // The parity pattern of the five digits encodes the check digit
    for (int checkDigit = 0; checkDigit < 10; checkDigit++) {
      if (parityPattern == PARITY_TABLE[checkDigit]) {
        String text = digits.toString();
        int length = text.length();
        int sum = 0;
        // For "52495": the digits 2 and 9 sum to 11, times 3 is 33; adding 5, 4 and 5 gives 47; 47
        // times 3 is 141, so the check digit must be 1.
        for (int i = length - 2; i >= 0; i -= 2) {
          sum += text.charAt(i) - '0';
        }
        int weightedSum = sum * 3;
        for (int i = length - 1; i >= 0; i -= 2) {
          weightedSum += text.charAt(i) - '0';
        }
        if (weightedSum * 3 % 10 != checkDigit) {
          throw NotFoundException2.INSTANCE;
        }
        String code = digits.toString();
        EnumMap<ResultMetadataType, Object> map = null;
        if (code.length() == 5) {
          // The first digit picks the currency prefix; under '9', three whole codes give either no
          // price or a fixed one.
          char currencyDigit = code.charAt(0);
          String price;
          priceLookup:
          {
            String currency;
            if (currencyDigit == '0') {
              currency = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
            } else if (currencyDigit == '5') {
              currency = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
            } else {
              currency = "";
              if (currencyDigit == '9') {
                if (XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}).equals(code)) {
                  price = null;
                  break priceLookup;
                }
                if (XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}).equals(code)) {
                  price = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
                  break priceLookup;
                }
                if (XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}).equals(code)) {
                  price = XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{});
                  break priceLookup;
                }
              }
            }
            // The other four digits hold the price, e.g. "52495" gives 2495: units "24" and
            // hundredths 95.
            int parseInt = Integer.parseInt(code.substring(1));
            String units = String.valueOf(parseInt / 100);
            int hundredths = parseInt % 100;
            price = currency + units + "." + (hundredths < 10
                ? XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + hundredths
                : String.valueOf(hundredths));
          }
          if (price != null) {
            map = new EnumMap<>(ResultMetadataType.class);
            map.put(ResultMetadataType.SUGGESTED_PRICE, price);
          }
        }
        float f = offset;
        // Left point is the guard's midpoint, e.g. 105 for edges 100 and 110; both points lie on
        // row offset.
        Vertex[] vertices = {
            new Vertex((float) (guard[0] + guard[1]) / 2.0f, f),
            new Vertex((float) pos, f)
        };
        BarcodeFormat barcodeFormat = BarcodeFormat.UPC_EAN_EXTENSION;
        System.currentTimeMillis();
        CodeResult result = new CodeResult(code, null, vertices, barcodeFormat, 0);
        if (map != null) {
          result.metadata = map;
        }
        return result;
      }
    }
    throw NotFoundException2.INSTANCE;
  }
}
