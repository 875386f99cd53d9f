package com.galrelia.sdk;

import com.welvinix.sdk.XpJni;

public final class FunctionSignatureFormatter
        extends BarcodeWriter {

    public FunctionSignatureFormatter(BitData bitData) {
        super(bitData);
    }

    @Override
    public final String decode() throws StacklessException, NotFoundException2 {
        if (this.data.size < 48)
            throw NotFoundException2.INSTANCE;
        StringBuilder stringBuilder = new StringBuilder();
        appendCode(stringBuilder, 8);
        int k = Mod10Util.computeChecksum(48, 2, encoder.bits);
        return stringBuilder.append(XpJni.oOoOo00Oo0Oo(new byte[]{}, new byte[]{})).append(k).append(')').append(encoder.encode(50, null).value).toString();
    }
}
