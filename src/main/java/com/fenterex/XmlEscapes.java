package com.fenterex;

import java.io.IOException;
import java.io.StringWriter;

/**
 * The escaper XmlWriter runs attribute values through: XML's five special characters become entities, the C1
 * controls numeric references, and lone surrogates are dropped.
 */
final class XmlEscapes {
    private static final String SPECIAL = "&<>\"'";
    private static final String[] ENTITIES = {"&amp;", "&lt;", "&gt;", "&quot;", "&apos;"};
    private static final CodePointEscaper[] OTHERS = {NumericReferenceEscaper.of(0x7f, 0x9f), new SurrogateCharFilter()};

    static final CharTranslator XML_ESCAPER = new CodePointEscaper() {
        @Override
        public boolean escape(int cp, StringWriter dest) throws IOException {
            int special = SPECIAL.indexOf(cp);
            if (special >= 0) {
                dest.write(ENTITIES[special]);
                return true;
            }
            for (CodePointEscaper escaper : OTHERS) {
                if (escaper.escape(cp, dest)) {
                    return true;
                }
            }
            return false;
        }
    };

    private XmlEscapes() {
    }
}
