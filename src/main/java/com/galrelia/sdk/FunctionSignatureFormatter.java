/*
 * Turns bit data into text for BarcodeWriter. Under 48 bits, it throws the shared
 * NotFoundException2.INSTANCE. Otherwise the text is appendCode's output, then a prefix, then the
 * number Mod10Util gives for 48 and 2, then ')', then the field decoded from bit 50.
 */
package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

public final class FunctionSignatureFormatter
        extends BarcodeWriter {

    public FunctionSignatureFormatter(BitArray bitData) {
        super(bitData);
    }

    @Override
    public final String decode() throws StacklessException, NotFoundException2 {
        if (this.owner.size < 48)
            throw NotFoundException2.INSTANCE;
        StringBuilder stringBuilder = new StringBuilder();
        appendCode(stringBuilder, 8);
        int k = Mod10Util.extractNumericValue(48, 2, reader.information);
        return stringBuilder.append(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})).append(k).append(')').append(reader.decodeField(50, null).text).toString();
    }
}
