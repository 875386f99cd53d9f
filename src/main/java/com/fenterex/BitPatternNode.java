package com.fenterex;

/**
 * A node holding a value that is written as a fixed number of bits.
 */
final class BitPatternNode extends Step {

  private final short value;
  private final short bitCount;

  BitPatternNode(Step previous, int value, int bitCount) {
    super(previous);
    this.value = (short) value;
    this.bitCount = (short) bitCount;
  }

  @Override
  public final String toString() {
    int highBit = 1 << bitCount;
    int bits = value & (highBit - 1);
    bits |= highBit;
    bits = 1 << bitCount | bits;
    return '<' + Integer.toBinaryString(bits).substring(1) + '>';
  }

  @Override
  final void appendTo(BitVector data, byte[] decodedBytes) {
    data.appendBits(value, bitCount);
  }
}
