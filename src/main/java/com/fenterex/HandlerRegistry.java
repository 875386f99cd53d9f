package com.fenterex;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public final class HandlerRegistry {
    public static HashMap providers = DefaultProviders.createProviders();
    private final HashMap handlers = new HashMap();

    public final List<Match> findMatches(long tag) {
        short src = (short) (tag >> 24 & 0xFF);
        short ent = (short) (tag >> 16 & 0xFF);
        int id = (int) (tag & 0xFFFF);
        PacketRegistry reg = (PacketRegistry) this.handlers.get(src);
        if (reg == null) {
            return Collections.emptyList();
        }
        Segment provider = reg.getSegment(ent);
        List<NameTable> specs = reg.getEntries(ent);
        if (provider == null || specs == null) {
            return Collections.emptyList();
        }
        if (!provider.containsCode(id)) {
            return Collections.emptyList();
        }
        List<Match> out = new ArrayList<Match>();
        for (NameTable spec : specs) {
            TableEntry te = spec.getEntry(id);
            if (te == null) {
                continue;
            }
            LocalizedValue val = te.getValue();
            if (val != null) {
                // Skip entries that only refer back to the requested tag
                if (val instanceof LocalizedValue.ReferenceValue && tag == (((LocalizedValue.ReferenceValue) val).target & 0xFFFFFFFFL)) {
                    continue;
                }
                out.add(new Match(provider, spec, te));
            }
        }
        return out;
    }

    public final void registerHandler(PacketRegistry handler) {
        this.handlers.put(handler.getCode(), handler);
    }

    public static final class Match {
        private final Segment provider;
        private final NameTable spec;
        private final TableEntry entry;

        public Match(Segment provider, NameTable spec, TableEntry entry) {
            this.provider = provider;
            this.spec = spec;
            this.entry = entry;
        }

        public final NameTable getSpec() {
            return this.spec;
        }

        public final TableEntry getEntry() {
            return this.entry;
        }

        public final Segment getProvider() {
            return this.provider;
        }
    }
}
