/*
 * Joins a record's type, displayText, text and metadata into one string, each after a prefix
 * string from XpJni, using the field values at call time.
 */
package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

/**
 * ResultRecord 的文本形式（日志用）
 */
public abstract class ResultRecordPrinter {

    public static String format(ResultRecord record) {
        return XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + record.type
                + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + record.displayText
                + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + record.text
                + XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}) + record.metadata;
    }
}
