/*
 * Decodes an 84-bit payload. `appendCode` with 8 writes the first part. A 20-bit number from
 * position 48 is split into a parenthesised label with its leading digit, plus the last five
 * digits, which are zero-padded. A 16-bit packed date from position 68 is then appended after the
 * tag as two-digit year, month and day.
 */
package com.galrelia.sdk;

public final class ExpiringActivationCode extends IndentWriter {
    public final String tag;
    public final String label;

    public ExpiringActivationCode(BitArray bitArray, String label, String tag) {
        super(bitArray);
        this.tag = tag;
        this.label = label;
    }

    @Override
    public final void appendIndent(StringBuilder builder, int value) {
        // For 123456 this writes "(" + label + "1)", and `indentWidth` keeps 23456.
        builder.append('(').append(this.label).append(value / 100000).append(')');
    }

    @Override
    public final int indentWidth(int value) {
        // Keeps the last five decimal digits for the padding step in `decode`.
        return value % 100000;
    }

    @Override
    public final String decode() throws NotFoundException2 {
        BitArray bitArray = this.owner;
        if (bitArray.size != 84) {
            throw NotFoundException2.INSTANCE;
        } else {
            StringBuilder builder = new StringBuilder();
            this.appendCode(builder, 8);
            int value = Mod10Util.extractNumericValue(48, 20, this.reader.information);
            this.appendIndent(builder, value);
            value = this.indentWidth(value);

            // Pad the remaining value with leading zeros
            int divisor = 100000;
            for (int digit = 0; digit < 5; digit++) {
                // A value of 23456 exceeds only the 100000 divisor, so one zero is added, giving
                // 023456.
                if (value / divisor == 0) {
                    builder.append('0');
                }
                divisor /= 10;
            }

            builder.append(value);
            value = Mod10Util.extractNumericValue(68, 16, this.reader.information);
            // Date packed as (year * 12 + month - 1) * 32 + day, skipped when 38400
            if (value != 38400) {
                builder.append('(').append(this.tag).append(')');
                // Example: 1000 gives day 8, then 31 leaves month 8 and year 2, written as 020808.
                int day = value % 32;
                value /= 32;
                int month = value % 12 + 1;
                value /= 12;
                // Years 0 to 9 get a leading zero so the year is at least two digits, like month
                // and day.
                if (value / 10 == 0) {
                    builder.append('0');
                }

                builder.append(value);
                if (month / 10 == 0) {
                    builder.append('0');
                }

                builder.append(month);
                if (day / 10 == 0) {
                    builder.append('0');
                }

                builder.append(day);
            }

            return builder.toString();
        }
    }
}
