package com.fenterex;

/** The head of a chunk of Android's binary resource formats: its type, the size of its header and its whole size. */
public abstract class TimedBase {
    private final int type;
    private final int headerSize;
    private final long size;

    protected TimedBase(int type, int headerSize, long size) {
        this.type = type;
        this.headerSize = headerSize;
        this.size = size;
    }
}
