/*
 * Holds optional decode settings and turns them into a configured MultiFormatReader, layering its
 * own values over hints supplied by the caller.
 */
package com.galrelia.sdk;

import java.util.EnumMap;
import java.util.Map;
import java.util.Set;

public final class ScanSettings implements DecoderProvider {

    public Set formats;
    public EnumMap hints;
    public String characterSet;
    public boolean strict;

    public ScanSettings() {}

    public ScanSettings(Set formats, EnumMap hints, String characterSet, boolean strict) {
        this.formats = formats;
        this.hints = hints;
        this.characterSet = characterSet;
        this.strict = strict;
    }

    @Override
    public final ListenerRegistry createDecoder(Map baseHints) {
        // Later puts win: base hints first, then this.hints, then formats and character set; e.g.
        // a base CHARACTER_SET is replaced when characterSet is non-null. Null fields leave
        // earlier values.
        EnumMap decodeHints = new EnumMap(DecodeHintType.class);
        decodeHints.putAll(baseHints);
        if (this.hints != null) {
            decodeHints.putAll(this.hints);
        }
        if (this.formats != null) {
            decodeHints.put(DecodeHintType.POSSIBLE_FORMATS, this.formats);
        }
        if (this.characterSet != null) {
            decodeHints.put(DecodeHintType.CHARACTER_SET, this.characterSet);
        }
        MultiFormatReader reader = new MultiFormatReader();
        reader.setHints(decodeHints);
        // strict chooses BinarizerFactory over ListenerRegistry; both wrap the same reader.
        return this.strict ? new BinarizerFactory(reader) : new ListenerRegistry(reader);
    }
}
