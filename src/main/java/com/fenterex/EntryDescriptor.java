package com.fenterex;

/**
 * A namespace declaration: its URI (the key EntryStore looks it up by) and its prefix. An XmlEmitter gets it when it
 * comes into scope (forwardUpdate) and again when it goes out (forwardCommand).
 */
public final class EntryDescriptor {
    private final String key;
    private final String value;

    public EntryDescriptor(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public final String getKey() {
        return key;
    }

    public final String getValue() {
        return value;
    }
}
