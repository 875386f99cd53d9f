/*
 * Overrides ActivationCode's indent handling and treats indents of 10000 and above as a separate
 * case.
 */
package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

public final class TenThousandFormatter extends ActivationCode {

    public TenThousandFormatter(BitArray bits) {
        super(bits);
    }

    @Override
    public final void appendIndent(StringBuilder result, int indent) {
        if (indent < 10000) {
            result.append(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        } else {
            result.append(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{}));
        }
    }

    @Override
    public final int indentWidth(int indent) {
        // Example: 42 stays 42 and 10003 becomes 3, the same split appendIndent uses to pick its
        // string.
        return indent < 10000 ? indent : (indent - 10000);
    }
}
