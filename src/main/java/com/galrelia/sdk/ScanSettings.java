package com.galrelia.sdk;

import java.util.EnumMap;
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
}
