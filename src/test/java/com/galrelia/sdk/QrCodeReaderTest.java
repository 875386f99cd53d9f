/*
 * Encodes a long URL as a QR code with zxing's writer and turns its bit matrix into an 8-bit
 * grayscale buffer. It then decodes that buffer through the SDK's ImageBinarizer and
 * MultiFormatReader. read builds the image either as drawn or transposed, and the two tests check
 * the straight read's text, format, error correction level and corner points, and the transposed
 * read's text.
 */
package com.galrelia.sdk;

import static org.junit.Assert.assertEquals;

import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.EnumSet;

import org.junit.Test;

/**
 * A QR code drawn by zxing's writer, binarized by the SDK's ImageBinarizer, read back through MultiFormatReader.
 */
public class QrCodeReaderTest {
    // long enough for version 7: version information, an alignment pattern and several blocks
    static final String URL = "https://example.com/scan?page=qr-reader-test&session=0123456789abcdef0123456789abcdef"
            + "&redirect=https%3A%2F%2Fexample.com%2Fhome%3Flang%3Den&from=sdk";

    static CodeResult read(boolean mirrored) throws Exception {
        int size = 300;
        com.google.zxing.common.BitMatrix code = new QRCodeWriter().encode(URL, com.google.zxing.BarcodeFormat.QR_CODE, size, size);
        byte[] pixels = new byte[size * size];
        for (int y = 0; y < size; y++) {
            for (int x = 0; x < size; x++) {
                // Swapping x and y transposes the code, which a reader sees as its mirror image; a
                // set module becomes byte 0 (black) and an unset one 255 (white).
                pixels[y * size + x] = (byte) ((mirrored ? code.get(y, x) : code.get(x, y)) ? 0 : 255);
            }
        }
        EnumMap hints = new EnumMap(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.QR_CODE));
        ImageBinarizer image = new ImageBinarizer(new BinarizerContext(new ByteRegion(pixels, size, size, 0, 0, size, size)));
        return new MultiFormatReader().decode(image, hints);
    }

    @Test
    public void readsTheTextOfAQrCode() throws Exception {
        CodeResult result = read(false);
        assertEquals(URL, result.text);
        assertEquals(BarcodeFormat.QR_CODE, result.format);
        // QRCodeWriter given no hints encodes at level L, so the reader must report that same
        // level.
        assertEquals("L", result.metadata.get(ResultMetadataType.ERROR_CORRECTION_LEVEL));
        // Four points are the three finder pattern centres plus the alignment pattern, which this
        // code's version carries.
        assertEquals(4, result.points.length);
    }

    @Test
    public void readsAMirroredQrCode() throws Exception {
        assertEquals(URL, read(true).text);
    }
}
