/*
 * Builds two reader lists once from the POSSIBLE_FORMATS hint, then tries them in order on each
 * row: first the UPC/EAN group, all fed the same start guard, then the other 1-D readers, each
 * given the whole row. The first reader that returns wins. A SilentException from one reader only
 * moves on to the next, and the row fails with the shared NotFoundException2 when none succeeds.
 * reset passes through to every reader in both lists.
 */
package com.galrelia.sdk;

import java.util.ArrayList;
import java.util.Collection;
import java.util.EnumMap;

/**
 * Reads a row with each 1-D reader the hints allow. The UPC/EAN readers share one start guard search, and an
 * EAN-13 code that starts with 0 is given as UPC-A where UPC-A is allowed.
 */
public final class LinearBarcodeReader extends OneDReader {
    public final OneDReader2[] upcEanReaders;
    public final OneDReader[] readers;
    public final boolean upcAAllowed;

    /**
     * With no hints, no POSSIBLE_FORMATS, or formats naming none of the 1-D formats checked here,
     * every reader is added; for example formats {QR_CODE} leaves both lists empty, so all seven
     * readers are added, yet upcAAllowed is false.
     */
    public LinearBarcodeReader(EnumMap hints) {
        Collection formats = hints == null ? null : (Collection) hints.get(DecodeHintType.POSSIBLE_FORMATS);
        ArrayList upcEan = new ArrayList();
        ArrayList others = new ArrayList();
        if (formats != null) {
            // EAN_13 and UPC_A are exclusive here: with both listed only InnerCodeReader is added,
            // and decodeRow still turns leading-zero EAN-13 results into UPC-A.
            if (formats.contains(BarcodeFormat.EAN_13)) {
                upcEan.add(new InnerCodeReader());
            } else if (formats.contains(BarcodeFormat.UPC_A)) {
                upcEan.add(new MultiDecoder());
            }
            if (formats.contains(BarcodeFormat.EAN_8)) {
                upcEan.add(new Ean8Reader());
            }
            if (formats.contains(BarcodeFormat.UPC_E)) {
                upcEan.add(new Rss14Reader());
            }
            if (formats.contains(BarcodeFormat.CODABAR)) {
                others.add(new CodabarDecoder());
            }
            if (formats.contains(BarcodeFormat.CODE_93)) {
                others.add(new RssExpandedReader());
            }
            if (formats.contains(BarcodeFormat.ITF)) {
                others.add(new BarcodeReader());
            }
            if (formats.contains(BarcodeFormat.RSS_14)) {
                others.add(new BarcodeScanner());
            }
        }
        if (upcEan.isEmpty() && others.isEmpty()) {
            upcEan.add(new InnerCodeReader());
            upcEan.add(new Ean8Reader());
            upcEan.add(new Rss14Reader());
            others.add(new CodabarDecoder());
            others.add(new RssExpandedReader());
            others.add(new BarcodeReader());
            others.add(new BarcodeScanner());
        }
        this.upcEanReaders = (OneDReader2[]) upcEan.toArray(new OneDReader2[upcEan.size()]);
        this.readers = (OneDReader[]) others.toArray(new OneDReader[others.size()]);
        this.upcAAllowed = formats == null || formats.contains(BarcodeFormat.UPC_A);
    }

    @Override
    public final CodeResult decodeRow(int rowNumber, BitArray row, EnumMap hints) throws NotFoundException2 {
        if (this.upcEanReaders.length > 0) {
            try {
                // Searched once per row and shared by every UPC/EAN reader; when no guard is
                // found, the outer catch skips straight to the other readers.
                int[] startGuard = OneDReader2.findStartPattern(row);
                for (OneDReader2 reader : this.upcEanReaders) {
                    try {
                        CodeResult result = reader.decodeRowInternal(rowNumber, row, startGuard, hints);
                        // Example: text "0123456789012" read as EAN_13 goes through
                        // MultiDecoder.parse when UPC-A is allowed, and is returned as EAN_13 when
                        // it is not.
                        if (result.format == BarcodeFormat.EAN_13 && result.text.charAt(0) == '0' && this.upcAAllowed) {
                            return MultiDecoder.parse(result);
                        }
                        return result;
                    } catch (SilentException e) {
                        // try the next reader
                    }
                }
            } catch (NotFoundException2 e) {
                // no UPC/EAN start guard in this row
            }
        }
        for (OneDReader reader : this.readers) {
            try {
                return reader.decodeRow(rowNumber, row, hints);
            } catch (SilentException e) {
                // try the next reader
            }
        }
        throw NotFoundException2.INSTANCE;
    }

    @Override
    public final void reset() {
        for (OneDReader reader : this.upcEanReaders) {
            reader.reset();
        }
        for (OneDReader reader : this.readers) {
            reader.reset();
        }
    }
}
