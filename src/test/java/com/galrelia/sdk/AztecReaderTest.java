/*
 * Encodes a fixed text as a 120 by 120 Aztec symbol with zxing's writer, copies it into a
 * grayscale pixel array, and checks that this package's MultiFormatReader, given only the Aztec
 * format as a hint, returns that text, the Aztec format and four points.
 */
package com.galrelia.sdk;

import static org.junit.Assert.assertEquals;

import com.google.zxing.aztec.AztecWriter;

import java.util.EnumMap;
import java.util.EnumSet;

import org.junit.Test;

public class AztecReaderTest {

    @Test
    public void multiFormatReaderWithTheAztecHintReadsAnAztecCode() throws Exception {
        com.google.zxing.common.BitMatrix code = new AztecWriter().encode("galrelia aztec 1234", com.google.zxing.BarcodeFormat.AZTEC, 120, 120);
        byte[] pixels = new byte[code.getWidth() * code.getHeight()];
        for (int y = 0; y < code.getHeight(); y++) {
            for (int x = 0; x < code.getWidth(); x++) {
                // Set modules become black (0) and clear ones white (255), stored row by row at
                // index y times width plus x.
                pixels[y * code.getWidth() + x] = (byte) (code.get(x, y) ? 0 : 255);
            }
        }
        ByteRegion image = new ByteRegion(pixels, code.getWidth(), code.getHeight(), 0, 0, code.getWidth(), code.getHeight());
        EnumMap hints = new EnumMap(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.AZTEC));

        CodeResult result = new MultiFormatReader().decode(new ImageBinarizer(new BinarizerContext(image)), hints);

        assertEquals(BarcodeFormat.AZTEC, result.format);
        assertEquals("galrelia aztec 1234", result.text);
        assertEquals(4, result.points.length);
    }
}
