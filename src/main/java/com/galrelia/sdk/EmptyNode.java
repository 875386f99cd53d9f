/*
 * ActivationCode subclass that appends one natively looked-up string regardless of indent and
 * reports the width unchanged.
 */
package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

public final class EmptyNode extends ActivationCode {

    public EmptyNode(BitArray value) {
        super(value);
    }

    @Override
    public final void appendIndent(StringBuilder sb, int indent) {
        sb.append(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
    }

    @Override
    public final int indentWidth(int indent) {
        // Returns the incoming indent as-is, so this node adds no width.
        return indent;
    }
}
