package com.fenterex;

/**
 * One step of an Aztec high-level encoding, linked to the step before it; the steps in order write the encoded bits.
 */
abstract class Step {

    /** The step before the first: writes nothing. */
    static final Step EMPTY = new BitPatternNode(null, 0, 0);

    private final Step previous;

    Step(Step previous) {
        this.previous = previous;
    }

    final Step getPrevious() {
        return previous;
    }

    /**
     * Appends this step's bits.
     *
     * @param bits the bits written so far
     * @param text the bytes being encoded
     */
    abstract void appendTo(BitVector bits, byte[] text);
}
