package com.fenterex;

/** One of the two characters a TripleHolder pairs; nothing reads from it yet. */
final class Element {
}
