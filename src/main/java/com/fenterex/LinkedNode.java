package com.fenterex;

/** A node of the doubly linked run that EntryList splits; marked nodes are trimmed off its ends. */
final class LinkedNode {
    public LinkedNode next;
    public LinkedNode prev;
    public boolean marked;
}
