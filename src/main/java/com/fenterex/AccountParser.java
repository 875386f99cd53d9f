/*
 * Decodes a LuminanceSource by wrapping it in an AdaptiveBinarizer and a ByteStreamWrapper and
 * passing it to the reader chain, while onResult collects any ScanPoints reported meanwhile.
 */
package com.fenterex;

import java.util.ArrayList;

public class AccountParser implements ResultCallback2 {
    private final ArrayList entries = new ArrayList();
    private final CodeReader parser;

    public AccountParser(ReaderChain readerChain) {
        this.parser = readerChain;
    }

    public final ResourceEntry parse(LuminanceSource luminanceSource) {
        ByteStreamWrapper createBinaryBitmap = createBinaryBitmap(luminanceSource);
        // Cleared at the start of each parse, so getEntries holds only points from the latest
        // call.
        this.entries.clear();
        try {
            CodeReader codeReader = this.parser;
            return codeReader instanceof ReaderChain ? ((ReaderChain) codeReader).decodeWithDefaultHints(createBinaryBitmap) : codeReader.decode(createBinaryBitmap);
        } catch (Exception e) {
            // Any decoding failure yields null instead of an exception.
            return null;
        } finally {
            // The reset runs after success and failure alike.
            this.parser.reset();
        }
    }

    protected ByteStreamWrapper createBinaryBitmap(LuminanceSource luminanceSource) {
        return new ByteStreamWrapper(new AdaptiveBinarizer(luminanceSource));
    }

    public final ArrayList getEntries() {
        // Returns a copy, so callers cannot change the collected entries.
        return new ArrayList(this.entries);
    }

    @Override // com.fenterex.ResultCallback2
    public final void onResult(ScanPoint scanPoint) {
        this.entries.add(scanPoint);
    }
}
