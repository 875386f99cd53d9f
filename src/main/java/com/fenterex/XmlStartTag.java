/*
 * Holds a start tag's prefix, local name and attributes as given, with nothing checked or copied.
 */
package com.fenterex;

/** An element's start tag: its namespace (null for none), its local name and its attributes. */
public final class XmlStartTag {
    private final String prefix;
    private final String localName;
    private final Attributes attributes;

    public XmlStartTag(String prefix, String localName, Attributes attributes) {
        this.prefix = prefix;
        this.localName = localName;
        this.attributes = attributes;
    }

    public final String getPrefix() {
        return prefix;
    }

    public final String getLocalName() {
        return localName;
    }

    public final Attributes getAttributes() {
        return attributes;
    }

    public static final class Attributes {
        private final Attribute[] items;

        /**
         * The array is stored as passed, so getItems returns that same array; with no arguments it
         * is empty, though an explicit null array stays null.
         */
        public Attributes(Attribute... items) {
            this.items = items;
        }

        public final Attribute[] getItems() {
            return items;
        }
    }
}
