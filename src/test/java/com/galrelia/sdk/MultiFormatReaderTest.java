package com.galrelia.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.google.zxing.pdf417.PDF417Writer;

import java.util.Arrays;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.HashMap;

import org.junit.Test;

/**
 * The blank tables leave one code the 1-D readers can read to the end: an ITF symbol of start and end guard
 * with no digit pair between, which the ALLOWED_LENGTHS hint {0} lets through. The PDF417 branch ends in its
 * detector's blank patterns.
 */
public class MultiFormatReaderTest {
    static final int MODULE = 3;

    // widths in modules, alternately white and black, starting white: quiet zone, start guard, end guard, quiet zone
    static ByteRegion image(boolean inverted, int... widths) {
        byte[] row = new byte[Arrays.stream(widths).sum() * MODULE];
        int x = 0;
        for (int i = 0; i < widths.length; i++) {
            boolean black = (i % 2 == 1) != inverted;
            for (int end = x + widths[i] * MODULE; x < end; x++) {
                row[x] = (byte) (black ? 0 : 255);
            }
        }
        int height = 10;
        byte[] pixels = new byte[row.length * height];
        for (int y = 0; y < height; y++) {
            System.arraycopy(row, 0, pixels, y * row.length, row.length);
        }
        return new ByteRegion(pixels, row.length, height, 0, 0, row.length, height);
    }

    static ByteRegion itfGuards(boolean inverted) {
        return image(inverted, 12, 1, 1, 1, 1, 3, 1, 1, 12);
    }

    static EnumMap hints(BarcodeFormat... formats) {
        EnumMap hints = new EnumMap(DecodeHintType.class);
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.copyOf(Arrays.asList(formats)));
        hints.put(DecodeHintType.ALLOWED_LENGTHS, new int[]{0});
        return hints;
    }

    @Test
    public void decodesTheBinarizedItfGuardsAlongTheMiddleRow() throws Exception {
        ImageBinarizer image = new ImageBinarizer(new BinarizerContext(itfGuards(false)));
        CodeResult result = new MultiFormatReader().decode(image, hints(BarcodeFormat.ITF, BarcodeFormat.CODABAR));
        assertEquals(BarcodeFormat.ITF, result.format);
        assertEquals("", result.text);
        // both points sit where the start guard ends and the end guard begins, on the middle row
        assertEquals(16 * MODULE, result.points[0].coordX, 0f);
        assertEquals(16 * MODULE, result.points[1].coordX, 0f);
        assertEquals(5, result.points[0].coordY, 0f);
    }

    @Test(expected = NotFoundException2.class)
    public void imageWithNoCodeEndsInNotFound() throws Exception {
        ImageBinarizer image = new ImageBinarizer(new BinarizerContext(image(false, 12, 6, 12)));
        new MultiFormatReader().decode(image, hints(BarcodeFormat.ITF, BarcodeFormat.CODABAR, BarcodeFormat.RSS_14));
    }

    @Test
    public void scanDecoderReadsWhiteOnBlackOnlyWhenInverted() {
        ScanSettings settings = new ScanSettings(EnumSet.of(BarcodeFormat.ITF), hints(BarcodeFormat.ITF), null, true);
        assertEquals(BarcodeFormat.ITF, settings.createDecoder(new HashMap()).decode(itfGuards(true)).format);
        settings.strict = false;
        assertNull(settings.createDecoder(new HashMap()).decode(itfGuards(true)));
    }

    @Test
    public void pdf417EndsInTheDetectorsBlankPatterns() throws Exception {
        // A code zxing's own PDF417 reader reads; PatternFinder's start and stop patterns are blank
        com.google.zxing.common.BitMatrix code = new PDF417Writer().encode("galrelia pdf417", com.google.zxing.BarcodeFormat.PDF_417, 300, 120);
        int width = code.getWidth();
        byte[] pixels = new byte[width * code.getHeight()];
        for (int i = 0; i < pixels.length; i++) {
            pixels[i] = (byte) (code.get(i % width, i / width) ? 0 : 255);
        }
        ImageBinarizer image = new ImageBinarizer(new BinarizerContext(new ByteRegion(pixels, width, code.getHeight(), 0, 0, width, code.getHeight())));
        try {
            new MultiFormatReader().decode(image, hints(BarcodeFormat.PDF_417));
            fail();
        } catch (ArrayIndexOutOfBoundsException blankPattern) {
            assertEquals(PatternFinder.class.getName(), blankPattern.getStackTrace()[0].getClassName());
        }
    }
}
