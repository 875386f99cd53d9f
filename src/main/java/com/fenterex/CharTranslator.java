package com.fenterex;

import java.io.IOException;
import java.io.StringWriter;

/**
 * Translates the text at an index into a writer and returns how many code points it used; 0 means it wrote
 * nothing and the caller copies the code point as it is.
 */
abstract class CharTranslator {
    public abstract int translate(CharSequence input, int index, StringWriter out) throws IOException;
}
