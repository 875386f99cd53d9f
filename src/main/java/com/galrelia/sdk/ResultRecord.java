/*
 * Holds a result's text, display text, numeric type and metadata map; toString formats the record
 * through ResultRecordPrinter.
 */
package com.galrelia.sdk;

import java.util.HashMap;

public final class ResultRecord {
    public String displayText;
    public String text;
    public int type;
    public final HashMap metadata = new HashMap<>();

    @Override
    public final String toString() {
        return ResultRecordPrinter.format(this);
    }
}
