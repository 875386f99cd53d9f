package com.fenterex;

/** One item of a bag entry (CompositeEntry); the code reads nothing from it yet. */
public final class LeafEntry {
}
