package com.fenterex;

import static org.junit.Assert.assertEquals;

import com.google.zxing.oned.EAN8Writer;

import org.junit.Test;

public class CompositeReaderTest {

    private static final int SCALE = 3;
    private static final int MARGIN = 30;
    private static final int HEIGHT = 40;

    // A grey image of the modules, SCALE pixels each, between white margins; reversed, it is upside down.
    private static ByteStreamWrapper image(boolean[] modules, boolean reversed) {
        int width = modules.length * SCALE + 2 * MARGIN;
        byte[] luminance = new byte[width * HEIGHT];
        for (int x = 0; x < width; x++) {
            int module = (x - MARGIN) / SCALE;
            boolean black = x >= MARGIN && module < modules.length
                    && modules[reversed ? modules.length - 1 - module : module];
            for (int y = 0; y < HEIGHT; y++) {
                luminance[y * width + x] = black ? (byte) 10 : (byte) 240;
            }
        }
        return new ByteStreamWrapper(new AdaptiveBinarizer(new LuminanceSource(luminance, width, HEIGHT, 0, 0, width, HEIGHT)));
    }

    @Test
    public void ean8ImageReadsThroughTheUpcEanChainEitherWayUp() throws Exception {
        boolean[] modules = new EAN8Writer().encode("96385074");

        // Through the reader chain's 1-D reader: the EAN-13 and EAN-8 readers are tried in turn; the middle row is
        // read left to right.
        ResourceEntry result = new ReaderChain().decode(image(modules, false), null);
        assertEquals("96385074", result.getText());
        assertEquals(BarcodeFormat.EAN_8, result.getFormat());
        ScanPoint[] points = result.getResultPoints();
        assertEquals(new ScanPoint(MARGIN + 1.5f * SCALE, HEIGHT / 2), points[0]);
        assertEquals(new ScanPoint(MARGIN + 65.5f * SCALE, HEIGHT / 2), points[1]);

        // Upside down, the row reads when reversed: the result says so and gives the points in the image.
        result = new CompositeReader(null).decode(image(modules, true));
        assertEquals("96385074", result.getText());
        assertEquals(180, result.getResultMetadata().get(ResultMetadataType.ORIENTATION));
        int width = modules.length * SCALE + 2 * MARGIN;
        assertEquals(new ScanPoint(width - 1 - (MARGIN + 1.5f * SCALE), HEIGHT / 2), result.getResultPoints()[0]);
    }
}
