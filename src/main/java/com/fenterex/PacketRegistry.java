/*
 * Holds a short code taken from a CodeSource and two ChannelGroup slots. It also keeps Segment
 * objects keyed by their id and NameTable entries grouped into lists by language id. Lookups
 * return null for absent keys.
 */
package com.fenterex;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public final class PacketRegistry {
    private short code;

    /**
     * The map is raw, so getSegment must cast what it finds back to Segment.
     */
    private HashMap segments    = new HashMap();

    private HashMap<Short, List<NameTable>> entriesByKey = new HashMap<>();

    private ChannelGroup channelGroup;

    private ChannelGroup secondaryGroup;

    public final ChannelGroup getChannelGroup() {
        return channelGroup;
    }

    public final ChannelGroup getSecondaryGroup() {
        return secondaryGroup;
    }

    public final List<NameTable> getEntries(short s) {
        // The stored list itself is returned, so a caller's changes show up in the registry.
        return entriesByKey.get(s);
    }

    public final void setChannelGroup(ChannelGroup channelGroup) {
        this.channelGroup = channelGroup;
    }

    public final Segment getSegment(short s) {
        return (Segment) segments.get(s);
    }

    public final short getCode() {
        return code;
    }

    public final void addEntry(NameTable entry) {
        // The list is created on the first entry for a language id. Entries with the same id then
        // build up in insertion order, duplicates included.
        List<NameTable> existingList = entriesByKey.get(entry.getLanguageId());
        if (existingList == null) {
            existingList = new ArrayList<>();
            entriesByKey.put(entry.getLanguageId(), existingList);
        }

        existingList.add(entry);
    }

    public final void addSegment(final Segment segment) {
        // A segment whose id is already present replaces the earlier one.
        segments.put(segment.getId(), segment);
    }

    public PacketRegistry(CodeSource source) {
        // The (short) cast keeps only the low 16 bits of getCode()'s result.
        this.code = (short) source.getCode();
    }

    public final void setSecondaryGroup(ChannelGroup channelGroup) {
        this.secondaryGroup = channelGroup;
    }
}
