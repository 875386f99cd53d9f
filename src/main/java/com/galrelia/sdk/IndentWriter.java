/*
 * Subclasses decide how the indent for a level is written and how wide it is.
 */
package com.galrelia.sdk;

public abstract class IndentWriter extends BarcodeWriter {

    public IndentWriter(BitArray templateNode) {
        super(templateNode);
    }

    public abstract void appendIndent(StringBuilder sb, int indentLevel);

    public abstract int indentWidth(int indentLevel);
}
