/*
 * An immutable pair of two values of any types, built only through of because the constructor is
 * private.
 */
package com.fenterex;

public final class SigningBlockLocation<A, B> {
    private final A first;
    private final B second;

    private SigningBlockLocation(A first, B second) {
        this.first = first;
        this.second = second;
    }

    public static <A, B> SigningBlockLocation<A, B> of(A first, B second) {
        return new SigningBlockLocation<>(first, second);
    }

    public A getFirst() {
        return first;
    }

    public B getSecond() {
        return second;
    }
}
