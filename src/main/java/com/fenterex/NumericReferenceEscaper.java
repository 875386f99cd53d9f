/*
 * Escapes code points in the inclusive range from low to high as decimal numeric character
 * references, so 233 becomes &#233;. Any code point outside the range returns false and writes
 * nothing.
 */
package com.fenterex;

import java.io.IOException;
import java.io.StringWriter;

final class NumericReferenceEscaper extends CodePointEscaper {

  private final int low;
  private final int high;

  private NumericReferenceEscaper(int codePointLow, int codePointHigh) {
    this.low = codePointLow;
    this.high = codePointHigh;
  }

  public static NumericReferenceEscaper of(int codePointLow, int codePointHigh) {
    return new NumericReferenceEscaper(codePointLow, codePointHigh);
  }

  @Override
  public final boolean escape(int cp, StringWriter dest) throws IOException {
    if (cp >= low && cp <= high) {
      dest.write("&#");
      dest.write(Integer.toString(cp, 10));
      // ';'
      dest.write(59);
      return true;
    } else {
      return false;
    }
  }
}
