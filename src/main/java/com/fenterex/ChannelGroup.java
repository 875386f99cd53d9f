package com.fenterex;

public final class ChannelGroup {

    public ChannelGroup(final int size) {
        this.values = new String[size];

    }

    public final String get(final int position) {
        return this.values[position];
    }

    public final void set(int position, String value) {
        this.values[position] = value;
    }

    private final String[] values;
}
