/*
 * Pairs a degree with its Point terms; the varargs array is stored as passed, not copied.
 */
package com.galrelia.sdk;

public final class BlockSpec {
    public final int degree;

    public final Point[] terms;

    public BlockSpec(int degree, Point... terms) {
        this.degree = degree;
        this.terms = terms;
    }
}
