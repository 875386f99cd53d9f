package com.fenterex;

import com.google.zxing.BarcodeFormat;
import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.common.BitMatrix;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a QR code of the given size (with its quiet zone), through zxing's QR writer.
 */
public final class QrMatrixWriter {

    public ModuleMatrix encode(String contents, CodeFormat format, int width, int height, Map<EncodeOption, ?> hints) throws WriterException {
        Map<EncodeHintType, Object> zxingHints = new EnumMap<>(EncodeHintType.class);
        Object charset = hints == null ? null : hints.get(EncodeOption.CHARACTER_SET);
        if (charset != null && !charset.toString().isEmpty()) {
            zxingHints.put(EncodeHintType.CHARACTER_SET, charset.toString());
        }
        BitMatrix bits = new QRCodeWriter().encode(contents, BarcodeFormat.QR_CODE, width, height, zxingHints);
        boolean[][] modules = new boolean[bits.getHeight()][bits.getWidth()];
        for (int y = 0; y < bits.getHeight(); y++) {
            for (int x = 0; x < bits.getWidth(); x++) {
                modules[y][x] = bits.get(x, y);
            }
        }
        return new ModuleMatrix(modules);
    }
}
