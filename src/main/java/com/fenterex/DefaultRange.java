package com.fenterex;

public final class DefaultRange extends TimedBase {
    public DefaultRange(int min, int max, long validAfter) {
        super(min, max, validAfter);
    }
}
