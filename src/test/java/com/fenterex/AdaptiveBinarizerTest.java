package com.fenterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;

import android.graphics.ImageFormat;
import android.graphics.Rect;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class AdaptiveBinarizerTest {

    private static final byte DARK = 20;
    private static final byte LIGHT = (byte) 230;

    @Test
    public void cameraFrameBecomesTheRotatedCroppedModuleMatrix() throws Exception {
        // An 80 x 64 NV21 frame whose luminance plane holds dark 8 x 8 squares where (column + 2 * row) % 3 == 0.
        int width = 80;
        int height = 64;
        byte[] nv21 = new byte[width * height * 3 / 2];
        for (int y = 0; y < height; y++) {
            for (int x = 0; x < width; x++) {
                nv21[y * width + x] = (x / 8 + 2 * (y / 8)) % 3 == 0 ? DARK : LIGHT;
            }
        }
        YuvFrame frame = new YuvFrame(nv21, width, height, ImageFormat.NV21, 90);
        frame.setCropRect(new Rect(8, 16, 56, 80));

        BitMatrix bits = new ByteStreamWrapper(new AdaptiveBinarizer(frame.rotate())).getTree();

        // Turned a quarter clockwise, the frame is 64 wide; pixel (rx, ry) of it is (ry, 63 - rx) of the frame.
        assertEquals(48, bits.getWidth());
        assertEquals(64, bits.getHeight());
        for (int y = 0; y < 64; y++) {
            for (int x = 0; x < 48; x++) {
                int frameX = y + 16;
                int frameY = 63 - (x + 8);
                boolean dark = (frameX / 8 + 2 * (frameY / 8)) % 3 == 0;
                assertEquals(x + "," + y, dark, bits.get(x, y));
            }
        }
    }

    @Test
    public void smallImageAndRowsUseOneThresholdFromTheHistogram() throws Exception {
        // 20 x 20: the left 8 columns dark, the rest light; under 40 pixels the whole image shares one threshold.
        byte[] image = new byte[20 * 20];
        for (int i = 0; i < image.length; i++) {
            image[i] = i % 20 < 8 ? DARK : LIGHT;
        }
        ByteStreamWrapper bitmap = new ByteStreamWrapper(
                new AdaptiveBinarizer(new LuminanceSource(image, 20, 20, 0, 0, 20, 20)));
        BitMatrix bits = bitmap.getTree();
        for (int x = 0; x < 20; x++) {
            assertEquals(x < 8, bits.get(x, 10));
        }
        BitVector row = bitmap.write(3, null);
        assertTrue(row.getBit(6));
        assertFalse(row.getBit(9));

        // A flat dark image has no second peak, so no black point.
        byte[] flat = new byte[50 * 50];
        java.util.Arrays.fill(flat, DARK);
        try {
            new ByteStreamWrapper(new AdaptiveBinarizer(new LuminanceSource(flat, 50, 50, 0, 0, 50, 50))).write(0, null);
            fail();
        } catch (Exception expected) {
            assertTrue(expected instanceof PreallocatedException);
        }
    }
}
