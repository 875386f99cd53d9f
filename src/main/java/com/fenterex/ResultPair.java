/*
 * Immutable pair of an Owner and a boolean flag, both fixed at construction and exposed through
 * getters.
 */
package com.fenterex;

final class ResultPair {
    private final boolean flag;
    private final Owner owner;


    final boolean getFlag() {
        return flag;
    }


    final Owner getOwner() {
        return this.owner;
    }

    ResultPair(Owner owner, boolean flag) {
        this.flag = flag;
        this.owner = owner;
    }
}
