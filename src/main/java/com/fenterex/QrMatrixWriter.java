/*
 * Adapts zxing's QRCodeWriter to the BarcodeWriter interface. Only a non-empty CHARACTER_SET hint
 * is copied over, and QR_CODE is always requested whatever format is passed. The result is
 * converted by ZxingBridge, and a WriterException is rethrown as a BindInfoException carrying its
 * message.
 */
package com.fenterex;

import com.google.zxing.EncodeHintType;
import com.google.zxing.WriterException;
import com.google.zxing.qrcode.QRCodeWriter;

import java.util.EnumMap;
import java.util.Map;

/**
 * Draws a QR code of the given size (with its quiet zone), through zxing's QR writer.
 */
public final class QrMatrixWriter implements BarcodeWriter {

    @Override
    public BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<DecodeHint, ?> hints) throws BindInfoException {
        Map<EncodeHintType, Object> zxingHints = new EnumMap<>(EncodeHintType.class);
        Object charset = hints == null ? null : hints.get(DecodeHint.CHARACTER_SET);
        // Any value is passed on as its toString(), so non-String charset hints also work.
        if (charset != null && !charset.toString().isEmpty()) {
            zxingHints.put(EncodeHintType.CHARACTER_SET, charset.toString());
        }
        try {
            return ZxingBridge.fromZxing(new QRCodeWriter().encode(contents, com.google.zxing.BarcodeFormat.QR_CODE, width, height, zxingHints));
        } catch (WriterException e) {
            throw new BindInfoException(e.getMessage());
        }
    }
}
