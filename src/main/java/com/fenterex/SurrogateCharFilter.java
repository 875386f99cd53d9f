package com.fenterex;

import java.io.StringWriter;

final class SurrogateCharFilter extends CharFilter {

  @Override
  public final boolean isSurrogate(int c, StringWriter stringWriter) {
    return c >= 55296 && c <= 57343;
  }

}
