package com.fenterex;

/** The state an EntryList starts in. */
enum ListState {
    DEFAULT
}
