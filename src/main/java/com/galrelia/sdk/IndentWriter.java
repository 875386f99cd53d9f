package com.galrelia.sdk;

public abstract class IndentWriter extends PageWebViewClient {

    public IndentWriter(BitArray templateNode) {
        super(templateNode);
    }

    public abstract void appendIndent(StringBuilder sb, int indentLevel);

    public abstract int indentWidth(int indentLevel);
}
