/*
 * Encodes a string for the AZTEC format through QrEncoder and scales the encoded matrix into an
 * output of at least the requested size. Hints can set the charset, the error-correction value
 * passed to QrEncoder and the margin. Each dark module becomes a solid square, and the symbol is
 * centered.
 */
package com.fenterex;

import com.decoder.StringDecoder;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.Map;

public final class QrCodeWriter implements BarcodeWriter {
    private static final Charset CHARSET = StandardCharsets.ISO_8859_1;

    @Override
    public final BitMatrix encode(String contents, BarcodeFormat format, int width, int height, Map<DecodeHint, ?> hints) {
        int errorCorrection;
        int margin;
        Charset charset;
        if (hints != null) {
            if (hints.containsKey(DecodeHint.CHARACTER_SET)) {
                charset = Charset.forName(hints.get(DecodeHint.CHARACTER_SET).toString());
            } else {
                charset = CHARSET;
            }
            // Hint values are read through toString, so numbers and numeric strings both work; the
            // defaults 33 and 0 match the no-hints branch.
            errorCorrection = (!hints.containsKey(DecodeHint.ERROR_CORRECTION)) ? 33 : Integer.parseInt(hints.get(DecodeHint.ERROR_CORRECTION).toString());
            margin = (!hints.containsKey(DecodeHint.MARGIN)) ? 0 : Integer.parseInt(hints.get(DecodeHint.MARGIN).toString());
        } else {
            charset = CHARSET;
            margin = 0;
            errorCorrection = 33;
        }
        // Any format other than AZTEC is rejected, with the format appended to the message.
        if (format != BarcodeFormat.AZTEC) {
            throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}) + format);
        } else {
            BitMatrix input = QrEncoder.encode(contents.getBytes(charset), errorCorrection, margin).getMatrix();
            if (input == null) {
                throw new IllegalStateException();
            } else {
                int inputWidth = input.getWidth();
                int inputHeight = input.getHeight();
                // Raising the target to the encoded size keeps the integer scale at least 1.
                width = Math.max(width, inputWidth);
                height = Math.max(height, inputHeight);
                // Scale factor for each module of the encoded matrix
                errorCorrection = Math.min(width / inputWidth, height / inputHeight);
                // Example: a 21x21 matrix drawn into 100x80 gives scale min(4, 3) = 3, left
                // padding (100 - 63) / 2 = 18 and top padding (80 - 63) / 2 = 8.
                int leftPadding = (width - inputWidth * errorCorrection) / 2;
                int topPadding = (height - inputHeight * errorCorrection) / 2;
                BitMatrix output = new BitMatrix(width, height);
                int inputY = 0;

                // The loops are driven by the input indices while outputX and outputY advance by
                // the scale; only dark modules set a square, so the padding and light modules stay
                // unset.
                for (int outputY = topPadding; inputY < inputHeight; outputY += errorCorrection) {
                    int inputX = 0;

                    for (int outputX = leftPadding; inputX < inputWidth; outputX += errorCorrection) {
                        if (input.get(inputX, inputY)) {
                            output.setRegion(outputX, outputY, errorCorrection, errorCorrection);
                        }

                        ++inputX;
                    }

                    ++inputY;
                }

                return output;
            }
        }
    }
}
