package com.fenterex;

import static org.junit.Assert.assertEquals;

import com.google.zxing.oned.EAN8Writer;

import org.junit.Test;

import java.util.Collections;
import java.util.EnumSet;
import java.util.Random;

public class CompositeReaderTest {

    private static final int SCALE = 3;
    private static final int MARGIN = 30;
    private static final int HEIGHT = 40;

    // A grey image of the modules, SCALE pixels each, between white margins, drawn from row top down; reversed, it is
    // upside down. Each pixel is off by up to noise grey levels (a fixed seed).
    private static ByteStreamWrapper image(boolean[] modules, boolean reversed, int top, int noise) {
        Random random = new Random(33);
        int width = modules.length * SCALE + 2 * MARGIN;
        byte[] luminance = new byte[width * HEIGHT];
        for (int x = 0; x < width; x++) {
            int module = (x - MARGIN) / SCALE;
            boolean black = x >= MARGIN && module < modules.length
                    && modules[reversed ? modules.length - 1 - module : module];
            for (int y = 0; y < HEIGHT; y++) {
                luminance[y * width + x] = (byte) ((black && y >= top ? 10 : 240) + random.nextInt(2 * noise + 1) - noise);
            }
        }
        return new ByteStreamWrapper(new AdaptiveBinarizer(new LuminanceSource(luminance, width, HEIGHT, 0, 0, width, HEIGHT)));
    }

    @Test
    public void ean8ImageReadsThroughTheUpcEanChainEitherWayUp() throws Exception {
        boolean[] modules = new EAN8Writer().encode("96385074");

        // Through the reader chain's 1-D reader: the EAN-13 and EAN-8 readers are tried in turn; the middle row is
        // read left to right.
        ResourceEntry result = new ReaderChain().decode(image(modules, false, 0, 0), null);
        assertEquals("96385074", result.getText());
        assertEquals(BarcodeFormat.EAN_8, result.getFormat());
        ScanPoint[] points = result.getResultPoints();
        assertEquals(new ScanPoint(MARGIN + 1.5f * SCALE, HEIGHT / 2), points[0]);
        assertEquals(new ScanPoint(MARGIN + 65.5f * SCALE, HEIGHT / 2), points[1]);

        // Upside down, the row reads when reversed: the result says so and gives the points in the image.
        result = new CompositeReader(null).decode(image(modules, true, 0, 0));
        assertEquals("96385074", result.getText());
        assertEquals(180, result.getResultMetadata().get(ResultMetadataType.ORIENTATION));
        int width = modules.length * SCALE + 2 * MARGIN;
        assertEquals(new ScanPoint(width - 1 - (MARGIN + 1.5f * SCALE), HEIGHT / 2), result.getResultPoints()[0]);
    }

    @Test
    public void ean8BelowTheMiddleOfNoisyPaperReadsPastTheRowsTooEvenToThreshold() throws Exception {
        // The rows read first, from the middle out, are paper alone, its grain too even for the binarizer to threshold;
        // the code starts at row 24, the ninth row read.
        ResourceEntry result = new ReaderChain().decode(image(new EAN8Writer().encode("96385074"), false, 24, 4),
                Collections.singletonMap(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(BarcodeFormat.EAN_8)));
        assertEquals("96385074", result.getText());
        assertEquals(24f, result.getResultPoints()[0].getY(), 0f);
    }
}
