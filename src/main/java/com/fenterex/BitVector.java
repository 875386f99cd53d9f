package com.fenterex;

import com.stringcodec.StringDecoder;

import java.util.Arrays;

/**
 * A simple, fast array of bits, represented compactly by an array of ints internally.
 */
public final class BitVector implements Cloneable {

  private int size;
  private int[] words;

  @Override
  public final Object clone() {
    int[] newBits = this.words.clone();
    return new BitVector(size, newBits);
  }

  /**
   * Appends the bit to the end of the vector.
   * @param value true if the bit is set, false if it is clear.
   */
  public final void appendBit(boolean value) {
    int newSize = size + 1;
    if (newSize > words.length * 32) {
      int[] newBits = wordsFor(newSize);
      System.arraycopy(words, 0, newBits, 0, words.length);
      words = newBits;
    }
    if (value) {
      words[size / 32] |= 1 << (size & 0x1F);
    }
    size++;
  }

  /**
   * Appends the vector from the argument to the end of the vector.
   *
   * @param other The vector which needs to be appended.
   */
  public final void append(BitVector other) {
    int newOtherSize = other.size;
    int newSize = size + newOtherSize;
    if (newSize > words.length * 32) {
      int[] newWords = wordsFor(newSize);
      System.arraycopy(words, 0, newWords, 0, words.length);
      words = newWords;
    }

    for (int otherBit = 0; otherBit < newOtherSize; otherBit++) {
      appendBit(other.getBit(otherBit));
    }
  }

  /**
   * appends num bits to the vector, where the bits are taken from the value parameter
   * @param value The value that contains the bits which need to be included in the array.
   * @param num the number of bits which need to be read from the data
   */
  public final void appendBits(int value, int num) {
    if (num < 0 || num > 32) {
      throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
    int newSize = size + num;
    if (newSize > words.length * 32) {
      int[] newWords = wordsFor(newSize);
      System.arraycopy(words, 0, newWords, 0, words.length);
      words = newWords;
    }
    for (int i = num; i > 0; i--) {
      appendBit(((value >> (i - 1)) & 0x01) == 1);
    }
  }

  public BitVector() {
    size = 0;
    words = new int[1];
  }

  public BitVector(int size) {
    this.size = size;
    words = wordsFor(size);
  }

  BitVector(int size, int[] words) {
    this.words = words;
    this.size = size;
  }

  private static int[] wordsFor(int n) {
    return new int[(n + 31) / 32];
  }

  @Override
  public final boolean equals(Object o) {
    if (!(o instanceof BitVector)) {
      return false;
    }
    BitVector other = (BitVector) o;
    return size == other.size && Arrays.equals(words, other.words);
  }

  @Override
  public final int hashCode() {
    return 31 * size + Arrays.hashCode(words);
  }

  @Override
  public final String toString() {
    StringBuilder result = new StringBuilder(size);
    for (int i = 0; i < size; i++) {
      if ((i & 0x07) == 0) {
        result.append(' ');
      }
      result.append(getBit(i) ? 'X' : '.');
    }
    return result.toString();
  }

  /**
   * Reverses all bits in the array.
   */
  public final void reverse() {
    int[] newBits = new int[words.length];
    // reverse all int's first
    int len = (size - 1) / 32;
    int oldBitsLen = len + 1;
    for (int i = 0; i < oldBitsLen; i++) {
      long x = words[i];
      x = ((x >> 1) & 0x55555555L) | ((x & 0x55555555L) << 1);
      x = ((x >> 2) & 0x33333333L) | ((x & 0x33333333L) << 2);
      x = ((x >> 4) & 0x0f0f0f0fL) | ((x & 0x0f0f0f0fL) << 4);
      x = ((x >> 8) & 0x00ff00ffL) | ((x & 0x00ff00ffL) << 8);
      x = ((x >> 16) & 0x0000ffffL) | ((x & 0x0000ffffL) << 16);
      newBits[len - i] = (int) x;
    }
    // now correct the int's if the bit size isn't a multiple of 32
    if (size != oldBitsLen * 32) {
      int leftOffset = oldBitsLen * 32 - size;
      int currentInt = newBits[0] >>> leftOffset;
      for (int i = 1; i < oldBitsLen; i++) {
        int nextInt = newBits[i];
        currentInt |= nextInt << (32 - leftOffset);
        newBits[i - 1] = currentInt;
        currentInt = nextInt >>> leftOffset;
      }
      newBits[oldBitsLen - 1] = currentInt;
    }
    words = newBits;
  }

  /**
   * @param index bit to set
   */
  public final void setBit(int index) {
    words[index / 32] |= 1 << (index & 0x1F);
  }

  public final int sizeInBytes() {
    return (size + 7) / 8;
  }

  public final int nextSetBit(int fromIndex) {
    if (fromIndex >= size) {
      return size;
    }
    int bitsOffset = fromIndex / 32;
    int currentBits = words[bitsOffset];
    // mask off lesser bits first
    currentBits &= ~((1 << (fromIndex & 0x1F)) - 1);
    while (currentBits == 0) {
      if (++bitsOffset == words.length) {
        return size;
      }
      currentBits = words[bitsOffset];
    }
    int result = (bitsOffset * 32) + Integer.numberOfTrailingZeros(currentBits);
    return result > size ? size : result;
  }

  public final void xor(BitVector other) {
    if (size != other.size) {
      throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
    }
    for (int i = 0; i < words.length; i++) {
      words[i] = words[i] ^ other.words[i];
    }
  }

  public final boolean isRangeClear(int start, int end) {
    if (end < start || start < 0 || end > size) {
      throw new IllegalArgumentException();
    }
    if (end == start) {
      return true;  // empty range matches
    }
    end--;  // will be easier to treat this as the last actually set bit -- inclusive
    int firstInt = start / 32;
    int lastInt = end / 32;

    for (int i = firstInt; i <= lastInt; i++) {
      int firstBit = i > firstInt ? 0 : start & 0x1F;
      int lastBit = i < lastInt ? 31 : end & 0x1F;
      // Ones from firstBit to lastBit, inclusive
      int mask = (2 << lastBit) - (1 << firstBit);
      if ((words[i] & mask) != 0) {
        return false;
      }
    }
    return true;
  }

  public final int[] getWords() {
    return words;
  }

  public final void clear() {
    int max = words.length;
    for (int i = 0; i < max; i++) {
      words[i] = 0;
    }
  }

  public final boolean getBit(int index) {
    return (words[index / 32] & (1 << (index & 0x1F))) != 0;
  }

  public final int getSize() {
    return size;
  }

  public final int nextClearBit(int fromIndex) {
    if (fromIndex >= size) {
      return size;
    }
    int bitsOffset = fromIndex / 32;
    int currentBits = ~words[bitsOffset];
    // mask off lesser bits first
    currentBits &= ~((1 << (fromIndex & 0x1F)) - 1);
    while (currentBits == 0) {
      if (++bitsOffset == words.length) {
        return size;
      }
      currentBits = ~words[bitsOffset];
    }
    int result = (bitsOffset * 32) + Integer.numberOfTrailingZeros(currentBits);
    return result > size ? size : result;
  }

  public final void setWord(int i, int word) {
    words[i / 32] = word;
  }
}
