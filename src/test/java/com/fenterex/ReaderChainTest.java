/*
 * Robolectric tests of the barcode decode path. frame draws a symbol from zxing's writer onto a
 * light luminance buffer, and chainFor builds a ReaderChain whose hints name a single format. The
 * tests decode either through AccountParser or through AdaptiveBinarizer and ByteStreamWrapper
 * straight into the chain. They check the text, format and metadata, that a mirrored QR code is
 * read with its points reflected, and that a blank frame throws the shared PreallocatedException.
 */
package com.fenterex;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.fail;

import com.google.zxing.EncodeHintType;
import com.google.zxing.MultiFormatWriter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Collections;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class ReaderChainTest {

    /**
     * Frame side in pixels: the 200-pixel symbol sits at offset 20, leaving a 20-pixel margin on
     * every side (20 + 200 + 20 = 240).
     */
    private static final int SIZE = 240;

    /** A camera-sized luminance frame of the symbol zxing's writer draws, mirrored left to right if asked. */
    private static LuminanceSource frame(com.google.zxing.BarcodeFormat format, String text, boolean mirrored)
            throws Exception {
        Map<EncodeHintType, Object> hints = new EnumMap<>(EncodeHintType.class);
        hints.put(EncodeHintType.CHARACTER_SET, "UTF-8");
        com.google.zxing.common.BitMatrix symbol = new MultiFormatWriter().encode(text, format, 200, 200, hints);
        byte[] luminance = new byte[SIZE * SIZE];
        // The background is light (220) and dark modules are 30, so the binarizer sees strong
        // contrast.
        java.util.Arrays.fill(luminance, (byte) 220);
        for (int y = 0; y < symbol.getHeight(); y++) {
            for (int x = 0; x < symbol.getWidth(); x++) {
                // Mirroring maps module column x to width - 1 - x. For example, in a 200-wide
                // symbol column 0 lands at pixel 20 + 199 = 219.
                int column = 20 + (mirrored ? symbol.getWidth() - 1 - x : x);
                luminance[(y + 20) * SIZE + column] = symbol.get(x, y) ? (byte) 30 : (byte) 220;
            }
        }
        return new LuminanceSource(luminance, SIZE, SIZE, 0, 0, SIZE, SIZE);
    }

    private static ReaderChain chainFor(BarcodeFormat format) {
        Map<DecodeHintType, Object> hints = new EnumMap<>(DecodeHintType.class);
        // POSSIBLE_FORMATS names just the one format the test expects the chain to read.
        hints.put(DecodeHintType.POSSIBLE_FORMATS, EnumSet.of(format));
        ReaderChain chain = new ReaderChain();
        chain.setHints(hints);
        return chain;
    }

    @Test
    public void qrCodeDecodesToItsTextThroughTheScanDecoder() throws Exception {
        String text = "LS 登录 https://example.com/login?ticket=25";
        // What the scan screen's decoder does with each camera frame: AdaptiveBinarizer, then ReaderChain
        AccountParser parser = new AccountParser(chainFor(BarcodeFormat.QR_CODE));
        ResourceEntry entry = parser.parse(frame(com.google.zxing.BarcodeFormat.QR_CODE, text, false));
        assertEquals(text, entry.getText());
        assertSame(BarcodeFormat.QR_CODE, entry.getFormat());
        assertEquals("L", entry.getResultMetadata().get(ResultMetadataType.MIME_TYPE));

        // Read as its mirror image, the same code is read again, its corner points swapped back
        ResourceEntry mirrored = parser.parse(frame(com.google.zxing.BarcodeFormat.QR_CODE, text, true));
        assertEquals(text, mirrored.getText());
        // The y of point 1 should be unchanged, while the x of point 0 is reflected across the
        // frame (x' = 239 - x, within 2 pixels). For example, a point at x 50 is expected near
        // 189.
        assertEquals(entry.getResultPoints()[1].getY(), mirrored.getResultPoints()[1].getY(), 2f);
        assertEquals(SIZE - 1 - entry.getResultPoints()[0].getX(), mirrored.getResultPoints()[0].getX(), 2f);
    }

    @Test
    public void dataMatrixDecodesThroughItsOwnBranch() throws Exception {
        String text = "LS-25 data matrix 0123456789";
        ByteStreamWrapper image = new ByteStreamWrapper(
                new AdaptiveBinarizer(frame(com.google.zxing.BarcodeFormat.DATA_MATRIX, text, false)));
        // No hints are passed here; the format list comes from setHints in chainFor.
        ResourceEntry entry = chainFor(BarcodeFormat.DATA_MATRIX).decodeWithDefaultHints(image);
        assertEquals(text, entry.getText());
        assertSame(BarcodeFormat.DATA_MATRIX, entry.getFormat());
    }

    @Test
    public void emptyImageIsNotFound() throws Exception {
        byte[] grey = new byte[SIZE * SIZE];
        // A uniform mid-grey of 128 has no dark or light edges, so there is no symbol to find.
        java.util.Arrays.fill(grey, (byte) 128);
        ByteStreamWrapper image = new ByteStreamWrapper(
                new AdaptiveBinarizer(new LuminanceSource(grey, SIZE, SIZE, 0, 0, SIZE, SIZE)));
        try {
            new ReaderChain().decode(image, Collections.singletonMap(DecodeHintType.POSSIBLE_FORMATS,
                    EnumSet.of(BarcodeFormat.QR_CODE, BarcodeFormat.DATA_MATRIX)));
            fail();
        } catch (PreallocatedException expected) {
            // assertSame shows that decode throws the one shared instance from getInstance, not a
            // new exception.
            assertSame(PreallocatedException.getInstance(), expected);
        }
    }
}
