package com.fenterex;

import com.stringcodec.StringDecoder;

final class OffsetEscaper extends IndexEscaper {

  OffsetEscaper(BitVector bitVector) {
    super(bitVector);
  }

  @Override
  protected final void appendEntity(int index, StringBuilder out) {
    out.append(index < 10000 ? StringDecoder.decode(new byte[]{}, new byte[]{-75, -78}) : StringDecoder.decode(new byte[]{}, new byte[]{44, 94}));
  }

  @Override
  protected final int offsetValue(int index) {
    return index < 10000 ? index : index - 10000;
  }
}
