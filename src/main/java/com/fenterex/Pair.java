/*
 * Mutable key and value holder whose setters accept only PacketRegistry and CodeSource, cast
 * unchecked to A and B; both fields start null.
 */
package com.fenterex;

public final class Pair<A, B> {
    private B value;
    private A key;

    public final B getValue() {
        return this.value;
    }

    public final A getKey() {
        return this.key;
    }

    public final void setKey(PacketRegistry key) {
        this.key = (A) key;
    }

    public final void setValue(CodeSource value) {
        this.value = (B) value;
    }
}
