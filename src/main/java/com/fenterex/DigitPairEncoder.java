package com.fenterex;

import com.codec.StringDecoder;

final class DigitPairEncoder implements ResultCallback3 {
    // Packs two leading digits into one codeword, otherwise writes one character or a mode latch.
    @Override
    public final void onResult(EncoderState textCursor) {
        int i;
        String text = textCursor.getText();
        int i2 = textCursor.pos;
        int length = text.length();
        if (i2 < length) {
            i = 0;
            while (true) {
                char charAt = text.charAt(i2);
                if (charAt < '0' || charAt > '9' || i2 >= length) break;
                i++;
                i2++;
                if (i2 >= length) {
                    break;
                }
            }
        } else {
            i = 0;
        }
        if (i >= 2) {
            char charAt2 = textCursor.getText().charAt(textCursor.pos);
            char charAt3 = textCursor.getText().charAt(textCursor.pos + 1);
            if (charAt2 < '0' || charAt2 > '9' || charAt3 < '0' || charAt3 > '9') {
                throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}) + charAt2 + charAt3);
            }
            textCursor.appendChar((char) (((charAt2 - '0') * 10) + (charAt3 - '0') + 130));
            textCursor.pos += 2;
        } else {
            int readCode = textCursor.readCode();
            int i3 = 2;
            int selectMode = DataEncoder.selectMode(textCursor.getText(), textCursor.pos, 0);
            if (selectMode != 0) {
                if (selectMode == 1) {
                    textCursor.appendChar('æ');
                    textCursor.appendMode(1);
                    return;
                } else if (selectMode != 2) {
                    if (selectMode != 3) {
                        if (selectMode != 4) {
                            if (selectMode == 5) {
                                textCursor.appendChar('ç');
                                textCursor.appendMode(5);
                                return;
                            }
                            throw new IllegalStateException(DecodedTextBuilder.decodeAndAppend(new byte[]{}, new byte[]{}, new StringBuilder(), selectMode));
                        }
                        textCursor.appendChar('ð');
                        i3 = 4;
                    } else {
                        textCursor.appendChar('î');
                        i3 = 3;
                    }
                } else {
                    textCursor.appendChar('ï');
                }
                textCursor.appendMode(i3);
                return;
            }
            if (DataEncoder.isExtendedAscii((char) readCode)) {
                textCursor.appendChar('ë');
                readCode -= 128;
            }
            textCursor.appendChar((char) (readCode + 1));
            textCursor.pos++;
        }
    }
}
