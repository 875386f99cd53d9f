package com.fenterex;

import com.decoder.StringDecoder;

/**
 * Data Matrix EDIFACT encodation (mode 4): four 6-bit values of the characters ' ' to '^' in three codewords.
 */
final class PayloadDecoder implements ResultCallback3 {

    @Override
    public final void onResult(EncoderState state) {
        StringBuilder buffer = new StringBuilder();
        while (state.hasMore()) {
            encodeChar((char) state.readCode(), buffer);
            state.pos++;
            if (buffer.length() >= 4) {
                state.getBuilder().append(encodeToCodewords(buffer));
                buffer.delete(0, 4);
                int newMode = DataEncoder.selectMode(state.getText(), state.pos, 4);
                if (newMode != 4) {
                    // back to ASCII, which latches to the new mode
                    state.appendMode(0);
                    break;
                }
            }
        }
        buffer.append((char) 31); // Unlatch
        handleEOD(state, buffer);
    }

    // Writes the values left and the unlatch, or leaves up to two characters at the end to ASCII
    private static void handleEOD(EncoderState state, CharSequence buffer) {
        try {
            int count = buffer.length();
            if (count == 0) {
                return;
            }
            if (count == 1) {
                // Only the unlatch is left: it may be left out when the symbol ends here
                state.flush();
                int available = state.getSymbolInfo().getCapacity() - state.getCodewordCount();
                int remaining = state.getRemaining();
                if (remaining > available) {
                    state.flush(state.getCodewordCount() + 1);
                    available = state.getSymbolInfo().getCapacity() - state.getCodewordCount();
                }
                if (remaining <= available && available <= 2) {
                    return;
                }
            }
            if (count > 4) {
                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
            }
            int restChars = count - 1;
            String encoded = encodeToCodewords(buffer);
            boolean restInAscii = !state.hasMore() && restChars <= 2;
            if (restChars <= 2) {
                state.flush(state.getCodewordCount() + restChars);
                int available = state.getSymbolInfo().getCapacity() - state.getCodewordCount();
                if (available >= 3) {
                    restInAscii = false;
                    state.flush(state.getCodewordCount() + encoded.length());
                }
            }
            if (restInAscii) {
                state.clearSymbolInfo();
                state.pos -= restChars;
            } else {
                state.getBuilder().append(encoded);
            }
        } finally {
            state.appendMode(0);
        }
    }

    private static void encodeChar(char c, StringBuilder sb) {
        if (c >= ' ' && c <= '?') {
            sb.append(c);
        } else if (c >= '@' && c <= '^') {
            sb.append((char) (c - 64));
        } else {
            DataEncoder.throwInvalidChar(c);
        }
    }

    private static String encodeToCodewords(CharSequence sb) {
        int len = sb.length();
        char c1 = sb.charAt(0);
        char c2 = len >= 2 ? sb.charAt(1) : 0;
        char c3 = len >= 3 ? sb.charAt(2) : 0;
        char c4 = len >= 4 ? sb.charAt(3) : 0;
        int v = (c1 << 18) + (c2 << 12) + (c3 << 6) + c4;
        StringBuilder res = new StringBuilder(3);
        res.append((char) ((v >> 16) & 255));
        if (len >= 2) {
            res.append((char) ((v >> 8) & 255));
        }
        if (len >= 3) {
            res.append((char) (v & 255));
        }
        return res.toString();
    }
}
