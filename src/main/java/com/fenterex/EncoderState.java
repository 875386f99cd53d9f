package com.fenterex;

import com.decoder.StringDecoder;

import java.nio.charset.StandardCharsets;

/**
 * Where the Data Matrix encoding stands: the text, the next character to encode, the codewords written so far, the
 * mode an encoder asks to go on in, and the smallest symbol that holds the codewords.
 */
final class EncoderState {

    private final String text;
    private final StringBuilder codewords;
    /** The next character of the text to encode. */
    int pos;
    private Category category;
    private SymbolTable minSize;
    private SymbolTable maxSize;
    private int nextMode;
    private SymbolInfo symbolInfo;
    private int skipAtEnd;

    EncoderState(String text) {
        // From here on each char is one byte of the text in ISO-8859-1
        byte[] bytes = text.getBytes(StandardCharsets.ISO_8859_1);
        StringBuilder sb = new StringBuilder(bytes.length);
        for (int i = 0; i < bytes.length; i++) {
            char ch = (char) (bytes[i] & 0xff);
            if (ch == '?' && text.charAt(i) != '?') {
                throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            sb.append(ch);
        }
        this.text = sb.toString();
        this.codewords = new StringBuilder(text.length());
        this.nextMode = -1;
    }

    void setCategory(Category category) {
        this.category = category;
    }

    void setTables(SymbolTable minSize, SymbolTable maxSize) {
        this.minSize = minSize;
        this.maxSize = maxSize;
    }

    String getText() {
        return text;
    }

    /** Leaves the last two characters (a macro trailer) unencoded. */
    void beginSegment() {
        this.skipAtEnd = 2;
    }

    int readCode() {
        return text.charAt(pos);
    }

    StringBuilder getBuilder() {
        return codewords;
    }

    void appendChar(char codeword) {
        codewords.append(codeword);
    }

    int getCodewordCount() {
        return codewords.length();
    }

    int getNextMode() {
        return nextMode;
    }

    void appendMode(int mode) {
        this.nextMode = mode;
    }

    void clearNextMode() {
        this.nextMode = -1;
    }

    boolean hasMore() {
        return pos < text.length() - skipAtEnd;
    }

    int getRemaining() {
        return text.length() - skipAtEnd - pos;
    }

    SymbolInfo getSymbolInfo() {
        return symbolInfo;
    }

    /** Picks the smallest symbol for the codewords written so far. */
    void flush() {
        flush(getCodewordCount());
    }

    /** Picks the smallest symbol for {@code count} codewords, unless the one picked already holds them. */
    void flush(int count) {
        if (symbolInfo == null || count > symbolInfo.getCapacity()) {
            symbolInfo = SymbolInfo.lookup(count, category, minSize, maxSize);
        }
    }

    void clearSymbolInfo() {
        this.symbolInfo = null;
    }
}
