/*
 * Maps indexes of 10000 and up down by 10000 and picks one of two decoded suffixes by the same
 * threshold, so 10005 maps to 5.
 */
package com.fenterex;

import com.stringcodec.StringDecoder;

final class OffsetEscaper extends EAN_8 {

  OffsetEscaper(BitVector bitVector) {
    super(bitVector);
  }

  @Override
  protected final void appendSuffix(int index, StringBuilder out) {
    out.append(index < 10000 ? StringDecoder.decode(new byte[]{}, new byte[]{-75, -78}) : StringDecoder.decode(new byte[]{}, new byte[]{44, 94}));
  }

  @Override
  protected final int mapIndex(int index) {
    return index < 10000 ? index : index - 10000;
  }
}
