package com.fenterex;

import java.io.IOException;
import java.io.StringWriter;

/** A translator that looks at one code point at a time: escape writes its replacement, if any, and says so. */
abstract class CodePointEscaper extends CharTranslator {
    @Override
    public final int translate(CharSequence input, int index, StringWriter out) throws IOException {
        return escape(Character.codePointAt(input, index), out) ? 1 : 0;
    }

    public abstract boolean escape(int cp, StringWriter dest) throws IOException;
}
