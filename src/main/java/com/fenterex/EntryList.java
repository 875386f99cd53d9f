/*
 * Holds a doubly linked run of LinkedNode values between head and tail. append splits the front of
 * that run off into new EntryList segments, chained in creation order through first, last and
 * next. The two remove methods trim nodes flagged as marked, first from the tail end and then from
 * the head end.
 */
package com.fenterex;

final class EntryList {
    public EntryList first;
    public int count;
    public ListState state;
    public EntryList next;
    public EntryList last;
    public String key;
    public LinkedNode head;
    public LinkedNode tail;

    public EntryList() {
        this.state = ListState.DEFAULT;
        this.head = null;
        this.tail = null;
        this.first = null;
        this.last = null;
        this.next = null;
        this.count = 0;
        this.key = null;
    }

    /**
     * The node must belong to this list. The new segment takes head through node, and this list
     * keeps whatever followed node. If node was the tail, this list becomes empty.
     */
    public final EntryList append(LinkedNode node) {
        EntryList list = new EntryList();
        list.head = this.head;
        list.tail = node;
        this.head = node.next;
        node.next = null;
        if (this.head == null) {
            this.tail = null;
        } else {
            // Clearing the new head's prev detaches it from the split-off segment.
            this.head.prev = null;
        }

        // The first segment sets both first and last, and later ones are linked after last.
        if (this.first == null) {
            this.last = list;
            this.first = this.last;
        } else {
            this.last.next = list;
            this.last = list;
        }

        return list;
    }

    public final void removeMarked() {
        if (this.head != null) {
            // The loop stops at the first unmarked node from the tail, so only a trailing run of
            // marked nodes is removed here.
            for(LinkedNode node = this.tail; node != null && node.marked; node = this.tail) {
                LinkedNode prev = node.prev;
                if (prev == null) {
                    this.head = node.next;
                } else {
                    prev.next = node.next;
                }

                LinkedNode next = node.next;
                if (next == null) {
                    this.tail = prev;
                } else {
                    next.prev = prev;
                }

                // Clearing the removed node's links leaves it detached before the loop re-reads
                // this.tail.
                node.next = null;
                node.prev = null;
            }

            // A leading run of marked nodes is removed next. Marked nodes between unmarked ones
            // stay.
            this.removeMarkedHead();
        }

    }

    /**
     * Each turn removes the current head. If every node is marked, prev is null at the last node,
     * so both head and tail end up null.
     */
    public final void removeMarkedHead() {
        for(LinkedNode node = this.head; node != null && node.marked; node = this.head) {
            LinkedNode prev = node.prev;
            if (prev == null) {
                this.head = node.next;
            } else {
                prev.next = node.next;
            }

            LinkedNode next = node.next;
            if (next == null) {
                this.tail = prev;
            } else {
                next.prev = prev;
            }

            node.next = null;
            node.prev = null;
        }

    }
}
