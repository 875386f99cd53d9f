package com.fenterex;

/** An element's end tag: its namespace (null for none) and its local name. */
public final class XmlEndTag {
    private final String prefix;
    private final String localName;

    public XmlEndTag(String prefix, String localName) {
        this.prefix = prefix;
        this.localName = localName;
    }

    public final String getPrefix() {
        return prefix;
    }

    public final String getLocalName() {
        return localName;
    }
}
