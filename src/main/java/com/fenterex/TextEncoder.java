/*
 * Converts a string into a string of codeword characters, each char holding one codeword value,
 * using three compaction schemes: paired text sub-mode values, base-900 digit groups and base-900
 * byte groups. encode may first write a character-set indicator. It then either forces one scheme
 * or, in automatic mode, walks the text choosing a scheme for each run. When the scheme changes it
 * writes latch codewords: 900 for text, 901 or 924 for bytes, 902 for digits, and 913 for a
 * single-byte shift. The text sub-mode and current scheme carry over between runs, so later runs
 * need no repeated latch. The reverse tables, built once from the two alphabets, drive the mixed
 * and punctuation sub-modes.
 */
package com.fenterex;

import com.strings.StringDecoder;

import java.math.BigInteger;
import java.nio.charset.Charset;
import java.nio.charset.CharsetEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

final class TextEncoder {
    private static final byte[] alphabetA = {};
    private static final byte[] alphabetB = {};
    /**
     * Maps a character code below 128 to its position in alphabetA; -1 marks a character that
     * alphabetA does not contain.
     */
    private static final byte[] reverseTableA = new byte[128];
    /**
     * Maps a character code below 128 to its position in alphabetB, with -1 for absent characters;
     * used for punctuation sub-mode lookups.
     */
    private static final byte[] reverseTableB = new byte[128];
    private static final Charset latin1 = StandardCharsets.ISO_8859_1;

    static {
        // 初始化逆查表
        Arrays.fill(reverseTableA, (byte) -1);
        for (int i = 0; i < alphabetA.length; i++) {
            final byte ch = alphabetA[i];
            // Non-positive bytes are skipped, so code 0 and negative bytes never get an entry; if
            // a character appears twice, its later index overwrites the earlier one.
            if (ch <= 0) {
                continue;
            }
            reverseTableA[ch] = (byte) i;
        }

        Arrays.fill(reverseTableB, (byte) -1);
        for (int i = 0; i < alphabetB.length; i++) {
            final byte ch = alphabetB[i];
            if (ch <= 0) {
                continue;
            }
            reverseTableB[ch] = (byte) i;
        }
    }

    /**
     * 按指定模式将文本编码为码字字符串。
     *
     * @param  text    要编码的输入文本字符串。
     * @param  mode    编码模式。
     * @param  charset 字符集，为 null 时使用 ISO-8859-1。
     * @return         编码结果。
     * @throws BindInfoException 字符集值超出范围或存在无法编码的字符时。
     */
    static String encode(String text, EncodeMode mode, Charset charset) throws BindInfoException {
        final int len = text.length();
        StringBuilder sb = new StringBuilder(len);
        // A null charset falls back to ISO-8859-1 and, like an explicit ISO-8859-1, writes no
        // indicator; another charset gets an indicator plus value codewords only if
        // CharsetRegistry knows it.
        if (charset == null) {
            charset = latin1;
        } else if (!latin1.equals(charset)) {
            CharsetRegistry r = CharsetRegistry.forName(charset.name());
            if (r != null) {
                final char indicatorHigh = '\u039E'; // 值在 900 到 810899 之间（或为负数）
                final char indicatorLow = '\u039F'; // 值在 0 到 899 之间
                final char indicatorV2b = '\u039D'; // 值在 810900 到 811799 之间
                int cpg = r.getValue();
                char id;
                // Example: value 26 gives 927 then 26; value 1000 gives 926, then 1000 / 900 - 1 =
                // 0, then 1000 % 900 = 100. Negative values also take the 926 branch.
                if (cpg >= 0 && cpg < 900) {
                    sb.append(indicatorLow);
                    id = (char) cpg;
                } else if (cpg >= 810900) {
                    // Values from 811800 up are rejected with a BindInfoException whose message
                    // comes from DecodedTextBuilder.
                    if (cpg >= 811800) {
                        StringBuilder sbText = new StringBuilder();
                        String message = DecodedTextBuilder.decodeAndAppend(new byte[]{}, new byte[]{}, sbText, cpg);
                        throw new BindInfoException(message);
                    }
                    sb.append(indicatorV2b);
                    id = (char) (810900 - cpg);
                } else {
                    sb.append(indicatorHigh);
                    sb.append((char) (cpg / 900 - 1));
                    cpg %= 900;
                    id = (char) cpg;
                }
                sb.append(id);
            }
        }
        byte[] buffer;

        final int count = text.length();
        // TEXT starts in upper-case sub-mode, writes no latch and discards the returned sub-mode;
        // BYTES always passes scheme 1, so even a single byte gets a full latch rather than the
        // 913 shift.
        if (mode == EncodeMode.TEXT) {
            final int state = 0;
            encodeSegment(text, 0, count, sb, state);
        } else if (mode == EncodeMode.BYTES) {
            buffer = text.getBytes(charset);
            encodeBytes(buffer, buffer.length, 1, sb);
        } else if (mode == EncodeMode.DIGITS) {
            // Any non-digit character here makes new BigInteger throw NumberFormatException inside
            // encodeDigits.
            final char indicator = '\u0386';
            sb.append(indicator);
            encodeDigits(0, count, text, sb);
        } else {
            int n, nextI, I = 0;
            char ch;
            int bound;
            int s = 0; // 当前文本子模式
            int m = 0; // 当前压缩方式：0 文本，1 字节，2 数字
            while (I < count) {
                // 统计从 I 开始的连续数字个数
                nextI = I;
                n = 0;
                while (nextI < text.length() && (ch = text.charAt(nextI)) >= '0' && ch <= '9') {
                    n++;
                    nextI++;
                    if (nextI >= text.length()) {
                        break;
                    }
                }
                // Runs of 13 or more digits always go to digit compaction; a run of 12 stays with
                // text or bytes.
                if (n >= 13) {
                    final char indicatorDigit = '\u0386';
                    sb.append(indicatorDigit);
                    encodeDigits(I, n, text, sb);
                    I += n;
                    s = 0;
                    m = 2;
                    continue;
                }

                // 统计从 I 开始适合文本压缩的字符个数，遇到 13 个以上连续数字时停止
                nextI = I;
                // Digit runs shorter than 13 count as text; on reaching 13 digits, nextI is
                // rewound to the start of the run so that the next pass takes it as digits. Any
                // character other than tab, LF, CR and codes 32 to 126 ends the text run.
                while (nextI < text.length()) {
                    ch = text.charAt(nextI);
                    int digits = 0;
                    while (digits < 13 && ch >= '0' && ch <= '9' && nextI < text.length()) {
                        digits++;
                        if (++nextI < text.length()) {
                            ch = text.charAt(nextI);
                        }
                    }
                    if (digits >= 13) {
                        nextI -= digits;
                        break;
                    }
                    if (digits > 0) {
                        // The inner loop has already moved nextI past the short digit run, so
                        // scanning resumes after it.
                        continue;
                    }
                    ch = text.charAt(nextI);
                    if (ch != '\t' && ch != '\n' && ch != '\r' && (ch < 32 || ch > 126)) {
                        break;
                    }
                    nextI++;
                }
                bound = nextI - I;
                // Fewer than 5 text-friendly characters switch to bytes, except when the whole
                // text is one digit run: "123" gives n = 3 = count, so it is text-encoded.
                if (bound < 5 && n != count) {
                    final CharsetEncoder encoder = charset.newEncoder();
                    nextI = text.length();
                    int textLength = nextI;
                    // 统计需要按字节压缩的字符个数，并检查字符能否用该字符集编码
                    for (nextI = I; nextI < textLength; nextI++) {
                        ch = text.charAt(nextI);
                        n = 0;
                        while (n < 13 && ch >= '0' && ch <= '9') {
                            n++;
                            if (nextI + n < textLength) {
                                ch = text.charAt(nextI + n);
                            } else {
                                break;
                            }
                        }
                        if (n >= 13) {
                            break;
                        }
                        ch = text.charAt(nextI);
                        if (!encoder.canEncode(ch)) {
                            StringBuilder sbText = new StringBuilder();
                            sbText.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            sbText.append(ch);
                            sbText.append(StringDecoder.decode(new byte[]{}, new byte[]{}));
                            sbText.append((int)ch);
                            sbText.append(')');
                            final String message = sbText.toString();
                            throw new BindInfoException(message);
                        }
                    }
                    int sub = nextI - I;
                    if (sub == 0) {
                        sub = 1;
                    }
                    int lastI = I;
                    I += sub;
                    buffer = text.substring(lastI, I).getBytes(charset);
                    // A single byte in the text scheme uses the 913 shift and leaves m at 0, so
                    // text continues without a new latch. Otherwise a 901 or 924 latch is written,
                    // the scheme becomes bytes, and s is reset to 0.
                    if (buffer.length == 1 && m == 0) {
                        encodeBytes(buffer, 1, 0, sb);
                    } else {
                        encodeBytes(buffer, buffer.length, m, sb);
                        s = 0;
                        m = 1;
                    }
                } else {
                    // Returning to text from bytes or digits needs the 900 latch, which restarts
                    // in upper-case sub-mode; this is why s is reset to 0.
                    if (m != 0) {
                        sb.append((char)900);
                        s = 0;
                        m = 0;
                    }
                    // The sub-mode at the end of this run is kept, so the next text run continues
                    // without relatching.
                    s = encodeSegment(text, I, bound, sb, s);
                    I += bound;
                }
            }
        }

        // 将最终的 StringBuilder 内容转换为不可变的字符串
        return sb.toString();
    }

    /**
     * 以文本压缩方式编码一个分段并返回结束时的子模式。
     *
     * @param text 输入文本
     * @param start 分段起始位置
     * @param length 分段长度
     * @param output 编码结果追加到的StringBuilder
     * @param state 开始时的子模式：0 大写，1 小写，2 混合，3 标点
     * @return 结束时的子模式
     */
    private static int encodeSegment(CharSequence text, int start, int length, StringBuilder output, int state) {
        // Each character first becomes one or two sub-mode values 0 to 29 in sbTask, and the
        // values are then packed in pairs into output codewords.
        StringBuilder sbTask = new StringBuilder(length);
        int x, i, index, fill;
        char segment;

        i = 0;
        while (true) {
            index = start + i;
            x = text.charAt(index);
            // A branch that only switches state uses continue without incrementing i, so the same
            // character is examined again in the new sub-mode; a branch that writes the
            // character's value breaks and advances.
            switch (state) {
                case 0: // 大写子模式
                    // Upper-case values: A to Z are 0 to 25 and space is 26.
                    if ((x == 32) || (x >= 65 && x <= 90)) {
                        if (x == 32) {
                            segment = '\u001A'; // 空格
                        } else {
                            segment = (char)(x - 65); // 字母 A-Z
                        }
                        sbTask.append(segment);
                    } else if ((x == 32) || (x >= 97 && x <= 122)) {
                        sbTask.append((char)27); // 锁定到小写子模式
                        state = 1;
                        continue;
                    } else if (reverseTableA[x] != (byte) -1) {
                        sbTask.append((char)28); // 锁定到混合子模式
                        state = 2;
                        continue;
                    } else {
                        sbTask.append((char)29); // 临时切换到标点子模式
                        sbTask.append((char)reverseTableB[x]);
                    }
                    break;
                case 1: // 小写子模式
                    if ((x == 32) || (x >= 97 && x <= 122)) {
                        if (x == 32) {
                            segment = '\u001A'; // 空格
                        } else {
                            segment = (char)(x - 97); // 字母 a-z
                        }
                        sbTask.append(segment);
                    } else if ((x == 32) || (x >= 65 && x <= 90)) {
                        // The state stays 1, so the following character is again read as lower
                        // case.
                        sbTask.append((char)27); // 临时切换到大写
                        segment = (char)(x - 65);
                        sbTask.append(segment);
                    } else if (reverseTableA[x] != (byte) -1) {
                        sbTask.append((char)28); // 锁定到混合子模式
                        state = 2;
                        continue;
                    } else {
                        sbTask.append((char)29); // 临时切换到标点子模式
                        sbTask.append((char)reverseTableB[x]);
                    }
                    break;
                case 2: // 混合子模式
                    // alphabetA is checked before letters, so a letter or space present in
                    // alphabetA is written in mixed form without leaving the sub-mode.
                    if (reverseTableA[x] != (byte) -1) {
                        sbTask.append((char)reverseTableA[x]);
                    } else if ((x == 32) || (x >= 65 && x <= 90)) {
                        sbTask.append((char)28); // 锁定到大写子模式
                        state = 0;
                        continue;
                    } else if ((x == 32) || (x >= 97 && x <= 122)) {
                        sbTask.append((char)27); // 锁定到小写子模式
                        state = 1;
                        continue;
                    } else {
                        // 下一个字符也是标点时锁定到标点子模式
                        if (++index < start + length) {
                            if (reverseTableB[text.charAt(index)] != (byte) -1) {
                                state = 3;
                                sbTask.append((char)25);
                                continue;
                            }
                        }
                        sbTask.append((char)29); // 临时切换到标点子模式
                        sbTask.append((char)reverseTableB[x]);
                    }
                    break;
                default: // 标点子模式
                    // In punctuation sub-mode, value 29 returns to upper case, and the current
                    // character is then examined again from state 0.
                    if (reverseTableB[x] == (byte) -1) {
                        sbTask.append((char)29); // 锁定回大写子模式
                        state = 0;
                        continue;
                    }
                    sbTask.append((char)reverseTableB[x]);
                    break;
            }
            i++;
            if (i >= length) {
                break;
            }
        }
        // 每两个值合并为一个码字
        final int slen = sbTask.length();
        // Values are packed as first * 30 + second. For "ABC" in upper case, the values 0, 1 and 2
        // give codeword 1 and, after padding, 2 * 30 + 29 = 89.
        for (i = 0, fill = 0; i < slen; i++) {
            if (i % 2 != 0) {
                fill = segment = (char)(sbTask.charAt(i) + fill * 30);
                output.append(segment);
            } else {
                fill = sbTask.charAt(i);
            }
        }
        // 个数为奇数时用 29 补齐最后一个码字
        if (slen % 2 != 0) {
            segment = (char)(fill * 30 + 29);
            output.append(segment);
        }
        // The final sub-mode is returned so that encode can resume text compaction from it.
        return state;
    }

    /**
     * 以数字压缩方式编码。
     *
     * @param index 数字的起始位置
     * @param count 数字的个数
     * @param text 输入文本
     * @param output 编码结果追加到的StringBuilder。
     */
    private static void encodeDigits(int index, int count, String text, StringBuilder output) {
        // Digits are taken in groups of at most 44. Each group gets a leading "1" so that its
        // leading zeros survive the BigInteger conversion, and is then written as base-900
        // codewords, most significant first. Example: "123" becomes 1123 = 1 * 900 + 223, giving 1
        // and 223; a full 44-digit group always yields 15 codewords.
        final StringBuilder temp = new StringBuilder(count / 3 + 1);
        final BigInteger RADIX = BigInteger.valueOf(900L);
        final BigInteger ZERO = BigInteger.valueOf(0L);
        BigInteger n = BigInteger.ZERO;

        int i = 0;

        // 每组最多 44 位，前面加 "1" 后转换为 900 进制
        while (i < count) {
            temp.setLength(0);
            final int chunkSize = Math.min(44, count - i);
            final String chunk = "1" + (String)text.subSequence(index + i, index + i + chunkSize);
            i += chunkSize;

            n = new BigInteger(chunk);
            // Remainders come out least significant first, so they are collected in temp and
            // appended in reverse; a count of 0 appends nothing.
            do {
                temp.append((char)n.mod(RADIX).intValue());
                n = n.divide(RADIX);
            } while (!n.equals(ZERO));
            for (int j = temp.length() - 1; j >= 0; j--) {
                output.append(temp.charAt(j));
            }
        }
    }

    /**
     * 以字节压缩方式编码。
     *
     * @param buffer 包含要编码的字节的缓冲区。
     * @param count 要编码的字节数。
     * @param mode 当前压缩方式：0 表示文本压缩中
     * @param output 编码字符的StringBuilder
     */
    private static void encodeBytes(byte[] buffer, int count, int mode, StringBuilder output) {
        // Chooses the latch: 913 only for one byte in the text scheme, 924 when the byte count is
        // a multiple of 6, and 901 otherwise.
        final char codeword;
        if (count == 1 && mode == 0) {
            codeword = '\u0391'; // 在文本压缩中临时切换到字节
        } else if (count % 6 == 0) {
            codeword = '\u039C'; // 字节数为 6 的倍数
        } else {
            codeword = '\u0385'; // 其他字节数
        }
        output.append(codeword);
        final long DIV = 900;
        int i = 0;
        // Six bytes form a 48-bit value that fits in a long and is written as five base-900 digits
        // including leading zeros, which is enough since 900^5 exceeds 2^48. Example: bytes
        // 0,0,0,0,0,1 give codewords 0,0,0,0,1.
        if (count >= 6) { // 每组6个字节转换为5个码字
            final char[] temp = new char[5];
            int index = 0;
            int length = 0 + count - index;
            while (length >= 6) {
                long val = 0;
                for (int j = 0; j < 6; j++) {
                    // Masking with 0xff turns the signed byte into 0 to 255 before it is shifted
                    // in.
                    val = (val << 8) + (buffer[index + j] & 0x00ff);
                }
                for (int j = 0; j < 5; j++) {
                    temp[j] = (char)(val % DIV);
                    val /= DIV;
                }
                for (int j = 4; j >= 0; j--) {
                    output.append(temp[j]);
                }
                index += 6;
                length = 0 + count - index;
            }
            // i becomes the first byte not covered by a full group of six; with 7 bytes, 6 are
            // packed and one is left over.
            i += index;
        }

        // 剩余字节逐个输出
        for (int k = i; k < count + 0; k++) {
            output.append((char)(buffer[k] & 0x00ff));
        }
    }
}
