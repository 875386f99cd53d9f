/*
 * Keeps key/value entries in insertion order and also queues each added entry in a pending list
 * until drainPending hands it out. lookup scans the entries in order and returns the value of the
 * first one whose key matches. Removal matches by both value and key through Entry.equals, and
 * drops the first equal entry from both lists.
 */
package com.fenterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;

final class EntryStore {
    private final ArrayList<Entry> entries = new ArrayList();
    private final ArrayList<Entry> pendingEntries = new ArrayList();

    public EntryStore() {}

    /**
     * A null key returns null without scanning. When keys repeat, the earliest added entry wins.
     */
    public final String lookup(String key) {
        if (key == null) {
            return null;
        } else {
            Iterator iterator = this.entries.iterator();

            Entry entry;
            do {
                if (!iterator.hasNext()) {
                    return null;
                }

                entry = (Entry) iterator.next();
            } while (!entry.getKey().equals(key));

            return entry.getValue();
        }
    }

    /**
     * Returns a fresh copy and then clears the pending list, so each added entry is handed out
     * once. When nothing is pending, the shared immutable empty list is returned, which callers
     * cannot add to.
     */
    public final List<Entry> drainPending() {
        List result;
        if (!this.pendingEntries.isEmpty()) {
            result = new ArrayList();
            result.addAll(this.pendingEntries);
            this.pendingEntries.clear();
            return result;
        } else {
            return Collections.emptyList();
        }
    }

    public final void removeEntry(EntryDescriptor triple) {
        // This entry is built only for comparison, because ArrayList.remove uses equals, which
        // compares both value and key.
        Entry entry = new Entry(triple.getValue(), triple.getKey(), (Entry) null);
        this.entries.remove(entry);
        this.pendingEntries.remove(entry);
    }

    public final void addEntry(EntryDescriptor triple) {
        Entry entry = new Entry(triple.getValue(), triple.getKey(), (Entry) null);
        this.entries.add(entry);
        this.pendingEntries.add(entry);
    }

    public static final class Entry {
        private final String value;
        private final String key;

        private Entry(String value, String key) {
            this.value = value;
            this.key = key;
        }

        @Override
        public final boolean equals(Object obj) {
            if (this == obj) {
                return true;
            } else if (obj != null && Entry.class == obj.getClass()) {
                EntryStore.Entry entry = (EntryStore.Entry) obj;
                if (this.value == null && entry.value != null) {
                    return false;
                } else if (this.key == null && entry.key != null) {
                    return false;
                } else if (this.value != null && !this.value.equals(entry.value)) {
                    return false;
                } else {
                    // Reaching this point means the values match. A null key here implies the
                    // other key is null too, as checked above.
                    return this.key == null || this.key.equals(entry.key);
                }
            } else {
                return false;
            }
        }

        @Override
        public final int hashCode() {
            return 31 * this.value.hashCode() + this.key.hashCode();
        }

        public final String getKey() {
            return this.key;
        }

        public final String getValue() {
            return this.value;
        }

        /**
         * The third argument is ignored. This package-visible constructor only delegates to the
         * private one.
         */
        Entry(String value, String key, Entry unused) {
            this(value, key);
        }
    }
}
