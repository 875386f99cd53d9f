package com.fenterex;

import java.util.List;
import java.util.Locale;

/** The typed value of a resource table entry or of an attribute, read as text for a locale. */
public abstract class LocalizedValue {
    public abstract String resolve(HandlerRegistry registry, Locale locale);

    /** A reference to another resource: it reads as that resource's value, or as its id when the tables lack it. */
    public static final class ReferenceValue extends LocalizedValue {
        public final long target;

        public ReferenceValue(long target) {
            this.target = target;
        }

        @Override
        public final String resolve(HandlerRegistry registry, Locale locale) {
            List<HandlerRegistry.Match> matches = registry.findMatches(target);
            if (matches.isEmpty()) {
                return "" + Long.toHexString(target);
            }
            return matches.get(0).getEntry().format(registry, locale);
        }
    }
}
