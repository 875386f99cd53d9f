package com.galrelia.sdk;

public abstract class ActivationCode extends IndentWriter {
    public ActivationCode(BitArray barcodeWriterHelper) {
        super(barcodeWriterHelper);
    }

    @Override
    public final String decode() throws NotFoundException2 {
        BitArray bitArray = this.bits;
        if (bitArray.bitCount != 60) {
            throw NotFoundException2.INSTANCE;
        } else {
            StringBuilder builder = new StringBuilder();
            appendCompressedCode(builder, 5);
            int value = Mod10Util.extract(45, 15, this.decoder.bits);
            appendIndent(builder, value);
            value = indentWidth(value);

            // Pad the remaining value with leading zeros
            int divisor = 100000;
            for (int digit = 0; digit < 5; digit++) {
                if (value / divisor == 0) {
                    builder.append('0');
                }
                divisor /= 10;
            }

            builder.append(value);
            return builder.toString();
        }
    }
}
