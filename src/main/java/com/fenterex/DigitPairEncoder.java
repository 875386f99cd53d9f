/*
 * Encodes the text at the cursor for one step: two or more consecutive digits become one value of
 * 130 plus their two-digit number. Otherwise DataEncoder.selectMode decides between writing a
 * latch character that switches mode and writing the current character itself. Digit and character
 * branches advance textCursor.pos, while latches leave it for the new mode, so callers run
 * onResult repeatedly on one shared EncoderState.
 */
package com.fenterex;

import com.codec.StringDecoder;

final class DigitPairEncoder implements ResultCallback3 {
    // Packs two leading digits into one codeword, otherwise writes one character or a mode latch.
    @Override
    public final void onResult(EncoderState textCursor) {
        // Counts consecutive digits from pos without moving the cursor; below, only whether the
        // count reaches two matters.
        int digitCount;
        String text = textCursor.getText();
        int position = textCursor.pos;
        int length = text.length();
        if (position < length) {
            digitCount = 0;
            while (true) {
                char ch = text.charAt(position);
                if (ch < '0' || ch > '9' || position >= length) break;
                digitCount++;
                position++;
                if (position >= length) {
                    break;
                }
            }
        } else {
            digitCount = 0;
        }
        if (digitCount >= 2) {
            char firstDigit = textCursor.getText().charAt(textCursor.pos);
            char secondDigit = textCursor.getText().charAt(textCursor.pos + 1);
            if (firstDigit < '0' || firstDigit > '9' || secondDigit < '0' || secondDigit > '9') {
                throw new IllegalArgumentException(StringDecoder.decode(new byte[]{}, new byte[]{}) + firstDigit + secondDigit);
            }
            // For "47" this writes (4*10+7)+130 = 177, so pairs cover values 130 to 229.
            textCursor.appendChar((char) (((firstDigit - '0') * 10) + (secondDigit - '0') + 130));
            textCursor.pos += 2;
        } else {
            int code = textCursor.readCode();
            int latchMode = 2;
            // Mode 0 keeps the current encoding; modes 1 to 5 each write a latch character and
            // record the mode without consuming input, and any other value throws.
            int newMode = DataEncoder.selectMode(textCursor.getText(), textCursor.pos, 0);
            if (newMode != 0) {
                if (newMode == 1) {
                    textCursor.appendChar('æ');
                    textCursor.appendMode(1);
                    return;
                } else if (newMode != 2) {
                    if (newMode != 3) {
                        if (newMode != 4) {
                            if (newMode == 5) {
                                textCursor.appendChar('ç');
                                textCursor.appendMode(5);
                                return;
                            }
                            throw new IllegalStateException(DecodedTextBuilder.decodeAndAppend(new byte[]{}, new byte[]{}, new StringBuilder(), newMode));
                        }
                        textCursor.appendChar('ð');
                        latchMode = 4;
                    } else {
                        textCursor.appendChar('î');
                        latchMode = 3;
                    }
                } else {
                    textCursor.appendChar('ï');
                }
                textCursor.appendMode(latchMode);
                return;
            }
            // Characters flagged as extended are written as the shift character ë followed by the
            // code minus 128, so 200 gives ë then 73.
            if (DataEncoder.isExtendedAscii((char) code)) {
                textCursor.appendChar('ë');
                code -= 128;
            }
            // Plain characters are offset by one, so 'A' (65) is written as 66.
            textCursor.appendChar((char) (code + 1));
            textCursor.pos++;
        }
    }
}
