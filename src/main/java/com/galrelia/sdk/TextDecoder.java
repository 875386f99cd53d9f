/*
 * Turns bytes into text by using each one as an index into one of several character tables.
 * Control characters switch tables, embed a formatted number, or mark trailing characters that are
 * cut off. readBits separately packs chosen bits of an array holding 6 bits per byte into an int.
 */
package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

import java.text.DecimalFormat;

/**
 * 文本解码器
 */
public abstract class TextDecoder {
    public static final String[] charTables = {};

    /**
     * 读取比特位
     */
    public static int readBits(byte[] inArray, byte[] bits) {
        // Positions are 1-based across 6-bit groups, so position 8 reads byte 1, bit 4. Bits are
        // packed most significant first: positions {1,2} with first byte 0b110000 give 3.
        if (bits.length == 0) {
            throw new IllegalArgumentException();
        } else {
            int b = 0;
            for (int i = 0; i < bits.length; i++) {
                int bi = bits[i] - 1;
                byte bv = inArray[bi / 6];
                boolean vb = (((1 << (5 - (bi % 6))) & bv) == 0);
                b += (vb ? 0 : 1) << (bits.length - i - 1);
            }
            return b;
        }
    }

    public static String decode(byte[] inArray, int offset, int length){
        StringBuilder stringBuilder = new StringBuilder();
        int table = 0;
        int prevTable = 0;
        int t = -1;
        for(int i = offset;i < offset + length;i++){
            // Each byte indexes the active table, and an index outside that table throws.
            char c = TextDecoder.charTables[table].charAt(inArray[i]);
            switch(c){
                case 0xfff0:
                case 0xfff1:
                case 0xfff2:
                case 0xfff3:
                case 0xfff4:
                    // 0xfff0 to 0xfff4 select tables 0 to 4 for one character only; for example,
                    // 0xfff2 decodes the next byte from table 2, then reverts.
                    prevTable = table;
                    table = c - 0xfff0;
                    t = 1;
                    break;
                case 0xfff5:
                    // 0xfff5 uses table 0 for the next two characters, and 0xfff6 for the next
                    // three.
                    t = 2;
                    prevTable = table;
                    table = 0;
                    break;
                case 0xfff6:
                    t = 3;
                    prevTable = table;
                    table = 0;
                    break;
                case 0xfff7:
                    // 0xfff7 and 0xfff8 switch to table 0 or 1 for good, cancelling any pending
                    // revert; 0xfff9 only cancels it.
                    table = 0;
                    t = -1;
                    break;
                case 0xfff8:
                    table = 1;
                    t = -1;
                    break;
                case 0xfff9:
                    t = -1;
                    break;
                case 0xfffb:
                    // The next five bytes are 6-bit digits, most significant first: 0,0,0,1,2 give
                    // 1*64+2 = 66, which is formatted with an XpJni pattern.
                    int n = (inArray[i + 1] << 24) + (inArray[i + 2] << 18) + (inArray[i + 3] << 12) + (inArray[i + 4] << 6) + inArray[i + 5];
                    i += 5;
                    DecimalFormat df = new DecimalFormat(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
                    stringBuilder.append(df.format(n));
                    break;
                default:
                    stringBuilder.append(c);
                    break;
            }
            // a shifted table applies only for the counted number of characters
            if(t == 0){
                table = prevTable;
            }
            t--;
        }
        // Trailing 0xfffc characters are trimmed from the end.
        while(stringBuilder.length()>0 && stringBuilder.charAt(stringBuilder.length() - 1) == 0xfffc){
            stringBuilder.setLength(stringBuilder.length() - 1);
        }
        return stringBuilder.toString();
    }
}
