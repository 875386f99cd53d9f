/*
 * Reports true only for surrogate code points 0xD800–0xDFFF, writing nothing.
 */
package com.fenterex;

import java.io.StringWriter;

final class SurrogateCharFilter extends CodePointEscaper {

  @Override
  public final boolean escape(int c, StringWriter stringWriter) {
    return c >= 55296 && c <= 57343;
  }

}
