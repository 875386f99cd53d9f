/*
 * Reads the six data digits of a UPC-E barcode from a row of bits and records which digits matched
 * the second pattern set. That parity mask then becomes a leading number-system digit and a
 * trailing check digit. The validity check expands the eight-character result into a longer form
 * and passes it to the shared checksum test. Where the filler text goes depends on the last data
 * digit. Digit matching and guard search come from BaseDecoder.
 */
package com.fenterex;

import com.strings.StringDecoder;

/**
 * <p>Decodes UPC-E barcodes.</p>
 */
public final class CheckDigitDecoder extends BaseDecoder {

  static final int[] EMPTY_TABLE = {};

  /**
   * These six equal unit runs form the end guard that readRunLengths searches for.
   */
  private static final int[] UNIT_WEIGHTS = { 1, 1, 1, 1, 1, 1 };

  /**
   * Parity patterns, indexed by number system and check digit.
   */
  private static final int[][] CHECK_TABLES = {};

  private final int[] runWidths = new int[4];

  /**
   * @return {@link BarcodeFormat#UPC_E}
   */
  @Override
  final BarcodeFormat getFormat() {
    return BarcodeFormat.UPC_E;
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected final int decodeDigits(BitVector row,
                                   int[] extStartRange,
                                   StringBuilder result) throws PreallocatedException {
    // runWidths is reused across calls, so it is zeroed before each decode.
    runWidths[0] = 0;
    runWidths[1] = 0;
    runWidths[2] = 0;
    runWidths[3] = 0;
    int end = row.getSize();
    int rowOffset = extStartRange[1];
    int cnt = 0;
    // At most six digits are read, and the loop also stops when rowOffset reaches the row end, so
    // fewer digits may be appended.
    for (int x = 0; x < 6 && rowOffset < end; x++) {
      int bestMatch = BaseDecoder.decodeDigit(row, runWidths, rowOffset, BaseDecoder.L_PATTERNS);
      // From the %10 and >=10 checks, a first-set match is 0-9 and a second-set match is 10-19.
      // For example, 13 appends '3' and sets a mask bit.
      result.append((char) ('0' + bestMatch % 10));
      for (int counter : runWidths) {
        rowOffset += counter;
      }
      if (bestMatch >= 10) {
        // Digit x sets bit 5-x, so the first digit is the high bit. Second-set matches at x=0 and
        // x=5 give mask 0b100001, which is 33.
        cnt |= 1 << (5 - x);
      }
    }

    // the parity pattern gives the number system (prepended) and the check digit (appended)
    for (int numSys = 0; numSys <= 1; numSys++) {
      for (int d = 0; d < 10; d++) {
        // Number system 0 is tried before 1, and the first entry equal to the mask wins.
        if (cnt == CHECK_TABLES[numSys][d]) {
          result.insert(0, (char) ('0' + numSys));
          result.append((char) ('0' + d));
          return rowOffset;
        }
      }
    }

    // No parity match means the row is not accepted as a code.
    throw PreallocatedException.getInstance();
  }

  /**
   * {@inheritDoc}
   */
  @Override
  protected final int[] readRunLengths(int endStart, BitVector row) throws PreallocatedException {
    return BaseDecoder.findGuardPattern(row, endStart, true,  UNIT_WEIGHTS);
  }

  @Override
  protected final boolean isValid(String upce) throws FormatException {
    // Characters 1-6 are the data digits, index 0 is the number system and index 7 is the check
    // digit, so the input needs at least eight characters.
    char[] chars = new char[6];
    upce.getChars(1, 7, chars, 0);
    StringBuilder result = new StringBuilder(12);
    result.append(upce.charAt(0));
    char lastChar = chars[5];
    // The last data digit decides the layout. For example, data 123453 ends in '3' and yields 123,
    // then filler, then 45. Digits 0-2 move the last digit after the first two, and 5-9 keep it
    // last after filler.
    switch (lastChar) {
      case '0':
      case '1':
      case '2':
        result.append(chars, 0, 2);
        result.append(lastChar);
        result.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        result.append(chars, 2, 3);
        break;
      case '3':
        result.append(chars, 0, 3);
        result.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        result.append(chars, 3, 2);
        break;
      case '4':
        result.append(chars, 0, 4);
        result.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        result.append(chars[4]);
        break;
      default:
        result.append(chars, 0, 5);
        result.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
        result.append(lastChar);
        break;
    }
    // Appending the check digit last lets the checksum test cover the whole expanded string.
    result.append(upce.charAt(7));
    return BaseDecoder.isValidChecksum((CharSequence) result.toString());
  }
}
