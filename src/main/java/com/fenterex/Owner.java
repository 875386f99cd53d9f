package com.fenterex;

/** What a ResultPair carries beside its flag; nothing reads from it yet. */
final class Owner {
}
