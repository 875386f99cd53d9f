package com.fenterex;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Map;

/**
 * A reader for the UPC/EAN {@link BarcodeFormat}s. Without a format list in the
 * {@link DecodeHintType}s it tries EAN-13, EAN-8 and UPC-E.
 */
public final class CompositeReader extends Reader {

  private final BaseDecoder[] readers;

  public CompositeReader(Map<DecodeHintType,?> hints) {

    Collection<BarcodeFormat> formats =
        hints == null ? null : (Collection<BarcodeFormat>) hints.get(DecodeHintType.POSSIBLE_FORMATS);

    ArrayList<BaseDecoder> readers = new ArrayList<>();
    if (formats != null) {
      if (formats.contains(BarcodeFormat.EAN_13)) {
        readers.add(new RowDecoder());
      } else if (formats.contains(BarcodeFormat.UPC_A)) {
        readers.add(new UpcAReader());
      }
      if (formats.contains(BarcodeFormat.EAN_8)) {
        readers.add(new Ean8Reader());
      }
      if (formats.contains(BarcodeFormat.UPC_E)) {
        readers.add(new CheckDigitDecoder());
      }
    }
    if (readers.isEmpty()) {
      readers.add(new RowDecoder());
      readers.add(new Ean8Reader());
      readers.add(new CheckDigitDecoder());
    }
    this.readers = readers.toArray(new BaseDecoder[readers.size()]);
  }

  @Override
  public ResourceEntry decodeRow(
      int rowNumber, BitVector row, Map<DecodeHintType, ?> hints) throws PreallocatedException {

    int[] startGuardPattern = BaseDecoder.findStartGuardPattern(row);
    for (BaseDecoder reader : readers) {
      ResourceEntry result;
      try {
        result = reader.decodeRow(rowNumber, row, startGuardPattern, hints);
      } catch (NoStackTraceException re) {
        continue;
      }
      // Special case: a 12-digit code encoded in UPC-A is identical to a "0"
      // followed by those 12 digits encoded as EAN-13. Each will recognize such a code,
      // UPC-A as a 12-digit string and EAN-13 as a 13-digit string starting with "0".
      // Individually these wouldn't be distinguishable, but in this context, since
      // we're trying to read UPC-A format, we can assume the 13-digit string starting with
      // "0" is also UPC-A.
      boolean ean13AsUpc =
          result.getFormat() == BarcodeFormat.EAN_13 &&
              result.getText().charAt(0) == '0';
      // UPC-A may be returned only if no format list is given or it includes UPC-A
      Collection<BarcodeFormat> formats =
          hints == null ? null : (Collection<BarcodeFormat>) hints.get(DecodeHintType.POSSIBLE_FORMATS);
      boolean canReturnUPCA =
          formats == null || formats.contains(BarcodeFormat.UPC_A);
      if (ean13AsUpc && canReturnUPCA) {
        ResourceEntry resultUPCA = new ResourceEntry(
            result.getText().substring(1),
            result.getRawBytes(),
            result.getResultPoints(),
            BarcodeFormat.UPC_A);
        resultUPCA.putAllMetadata(result.getResultMetadata());
        return resultUPCA;
      }
      return result;
    }

    throw PreallocatedException.getInstance();
  }

  @Override
  public void reset() {
    for (BaseDecoder reader : readers) {
      reader.reset();
    }
  }

}
