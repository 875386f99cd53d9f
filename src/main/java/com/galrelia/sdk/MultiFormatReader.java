/*
 * Decodes an image by trying a list of format readers in order until one succeeds. setHints builds
 * that list from the POSSIBLE_FORMATS and TRY_HARDER hints. decode calls setHints every time, so
 * the list is rebuilt on each call before decodeInternal walks it. reset passes through to every
 * reader in the current list.
 */
package com.galrelia.sdk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;

public final class MultiFormatReader implements CodeReader {
    /**
     * Null until setHints runs; until then decodeInternal finds no readers and throws
     * NotFoundException2.
     */
    public CodeReader[] readers;
    public EnumMap hints;

    public final CodeResult decodeInternal(ImageBinarizer image) throws NotFoundException2 {
        CodeReader[] readers = this.readers;
        if (readers != null) {
            int length = readers.length;
            for (int i = 0; i < length; i++) {
                CodeReader reader = readers[i];
                try {
                    // A SilentException moves on to the next reader, while any other exception
                    // leaves at once.
                    return reader.decode(image, hints);
                } catch (SilentException e) {
                    // try the next reader
                }
            }
        }
        // Reached when there are no readers or every reader failed.
        throw NotFoundException2.INSTANCE;
    }

    @Override
    public final CodeResult decode(ImageBinarizer image, EnumMap hints) throws NotFoundException2 {
        setHints(hints);
        return decodeInternal(image);
    }

    @Override
    public final void reset() {
        CodeReader[] readers = this.readers;
        if (readers != null) {
            for (CodeReader reader : readers) {
                reader.reset();
            }
        }
    }

    public final void setHints(EnumMap hints) {
        this.hints = hints;
        boolean tryHarder = false;
        // TRY_HARDER counts whenever its key is present, whatever its value.
        if (hints != null && hints.containsKey(DecodeHintType.TRY_HARDER)) {
            tryHarder = true;
        }
        Collection<BarcodeFormat> formats = hints == null ? null : (Collection) hints.get(DecodeHintType.POSSIBLE_FORMATS);
        Collection readers2 = new ArrayList();
        if (formats != null) {
            boolean addOneDReader = formats.contains(BarcodeFormat.UPC_A) || formats.contains(BarcodeFormat.UPC_E) || formats.contains(BarcodeFormat.EAN_13) || formats.contains(BarcodeFormat.EAN_8) || formats.contains(BarcodeFormat.CODABAR) || formats.contains(BarcodeFormat.CODE_39) || formats.contains(BarcodeFormat.CODE_93) || formats.contains(BarcodeFormat.CODE_128) || formats.contains(BarcodeFormat.ITF) || formats.contains(BarcodeFormat.RSS_14) || formats.contains(BarcodeFormat.RSS_EXPANDED);
            // Without TRY_HARDER the linear reader is tried first; with it, the linear reader is
            // added last, after the 2D readers.
            if (addOneDReader && !tryHarder) {
                readers2.add(new LinearBarcodeReader(hints));
            }
            if (formats.contains(BarcodeFormat.DATA_MATRIX)) {
                readers2.add(new DataMatrixCodeReader());
            }
            if (formats.contains(BarcodeFormat.QR_CODE)) {
                readers2.add(new QrCodeReader());
            }
            if (formats.contains(BarcodeFormat.AZTEC)) {
                readers2.add(new BarcodeReader2());
            }
            if (formats.contains(BarcodeFormat.PDF_417)) {
                readers2.add(new Pdf417CodeReader());
            }
            if (formats.contains(BarcodeFormat.MAXICODE)) {
                readers2.add(new MaxiCodeBarcodeReader());
            }
            if (addOneDReader && tryHarder) {
                readers2.add(new LinearBarcodeReader(hints));
            }
        }
        // Also taken when formats are given but none of them matches the checks above, in which
        // case every reader is used.
        if (readers2.isEmpty()) {
            if (!tryHarder) {
                readers2.add(new LinearBarcodeReader(hints));
            }
            readers2.add(new DataMatrixCodeReader());
            readers2.add(new QrCodeReader());
            readers2.add(new BarcodeReader2());
            readers2.add(new Pdf417CodeReader());
            readers2.add(new MaxiCodeBarcodeReader());
            if (tryHarder) {
                readers2.add(new LinearBarcodeReader(hints));
            }
        }
        this.readers = (CodeReader[]) readers2.toArray(new CodeReader[readers2.size()]);
    }
}
