/*
 * A variant of EAN_8 that uses each index unchanged and always appends the same fixed string as
 * its suffix, ignoring the value.
 */
package com.fenterex;

import com.strings.StringDecoder;

final class PaddingFormat extends EAN_8 {

  PaddingFormat(BitVector startRange) {
    super(startRange);
  }

  @Override
  protected final void appendSuffix(int value, StringBuilder result) {
    result.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
  }

  @Override
  protected final int mapIndex(int index) {
    return index;
  }

}
