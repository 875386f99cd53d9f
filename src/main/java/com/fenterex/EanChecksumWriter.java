/*
 * appendPrefixed writes a decoded prefix and a leading 9, then appendEanDigits adds twelve digits
 * read as four 10-bit groups and ends with a mod-10 check digit over those thirteen characters.
 */
package com.fenterex;

import com.decoder.StringDecoder;

abstract class EanChecksumWriter
  extends FrameReader
{
  /** Bits of the GTIN's last 12 digits without the check digit: four groups of three. */
  static final int GTIN_SIZE = 40;

  EanChecksumWriter(BitVector bits)
  {
    super(bits);
  }

  final void appendEanDigits(StringBuilder builder, int position, int start)
  {
    for (int i = 0; i < 4; i++)
    {
      int j = getBits().appendBits(10 * i + position, 10);
      // Pads each group to three digits, so 7 is written as 007.
      if (j / 100 == 0) {
        builder.append('0');
      }
      if (j / 10 == 0) {
        builder.append('0');
      }
      builder.append(j);
    }
    int k = 0;
    // Weights are 3 for even offsets from start and 1 for odd ones, over the '9' and the twelve
    // digits.
    for (int m = 0; m < 13; m++) {
      k += (builder.charAt(m + start) - '0') * ((m & 0x1) == 0 ? 3 : 1);
    }
    // A weighted sum of 87 gives 3, and a sum of 90 gives 10, which the next test turns into 0.
    int n = 10 - k % 10;
    if (n == 10) {
      n = 0;
    }
    builder.append(n);
  }

  final void appendPrefixed(int position, StringBuilder builder) {
    builder.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
    int i = builder.length();
    builder.append('9');
    appendEanDigits(builder, position, i);
  }
}
