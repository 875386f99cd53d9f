package com.fenterex;

import com.decoder.StringDecoder;

/**
 * Data Matrix C40 encodation (mode 1): three characters of a 40-value set in two codewords; upper case letters,
 * digits and space take one value, other characters a shift and a value.
 */
class ModeOneEncoder implements ResultCallback3 {

    /** Unlatch back to ASCII encodation. */
    static final char UNLATCH = (char) 254;

    int getMode() {
        return 1;
    }

    @Override
    public void onResult(EncoderState state) {
        StringBuilder buffer = new StringBuilder();
        while (state.hasMore()) {
            char c = (char) state.readCode();
            state.pos++;
            int lastCharSize = encodeChar(c, buffer);

            int unwritten = (buffer.length() / 3) * 2;
            int curCodewordCount = state.getCodewordCount() + unwritten;
            state.flush(curCodewordCount);
            int available = state.getSymbolInfo().getCapacity() - curCodewordCount;

            if (!state.hasMore()) {
                // Avoid a single value in the last triplet: put back the characters ASCII encodes better
                StringBuilder removed = new StringBuilder();
                if ((buffer.length() % 3) == 2 && available != 2) {
                    lastCharSize = backtrackOneCharacter(state, buffer, removed, lastCharSize);
                }
                while ((buffer.length() % 3) == 1 && (lastCharSize > 3 || available != 1)) {
                    lastCharSize = backtrackOneCharacter(state, buffer, removed, lastCharSize);
                }
                break;
            }

            if ((buffer.length() % 3) == 0) {
                int newMode = DataEncoder.selectMode(state.getText(), state.pos, getMode());
                if (newMode != getMode()) {
                    // back to ASCII, which latches to the new mode
                    state.appendMode(0);
                    break;
                }
            }
        }
        handleEOD(state, buffer);
    }

    private int backtrackOneCharacter(EncoderState state, StringBuilder buffer, StringBuilder removed,
                                      int lastCharSize) {
        int count = buffer.length();
        buffer.delete(count - lastCharSize, count);
        state.pos--;
        lastCharSize = encodeChar((char) state.readCode(), removed);
        // the symbol may get smaller
        state.clearSymbolInfo();
        return lastCharSize;
    }

    static void writeNextTriplet(EncoderState state, StringBuilder buffer) {
        int v = (1600 * buffer.charAt(0)) + (40 * buffer.charAt(1)) + buffer.charAt(2) + 1;
        state.appendChar((char) (v / 256));
        state.appendChar((char) (v % 256));
        buffer.delete(0, 3);
    }

    /**
     * Writes the values left at the end of this mode's run, and the unlatch where one is needed.
     */
    void handleEOD(EncoderState state, StringBuilder buffer) {
        int unwritten = (buffer.length() / 3) * 2;
        int rest = buffer.length() % 3;
        int curCodewordCount = state.getCodewordCount() + unwritten;
        state.flush(curCodewordCount);
        int available = state.getSymbolInfo().getCapacity() - curCodewordCount;

        if (rest == 2) {
            buffer.append('\0'); // Shift 1 pads the last triplet
            while (buffer.length() >= 3) {
                writeNextTriplet(state, buffer);
            }
            if (state.hasMore()) {
                state.appendChar(UNLATCH);
            }
        } else if (available == 1 && rest == 1) {
            while (buffer.length() >= 3) {
                writeNextTriplet(state, buffer);
            }
            if (state.hasMore()) {
                state.appendChar(UNLATCH);
            }
            // the last character goes in ASCII, without unlatch
            state.pos--;
        } else if (rest == 0) {
            while (buffer.length() >= 3) {
                writeNextTriplet(state, buffer);
            }
            if (available > 0 || state.hasMore()) {
                state.appendChar(UNLATCH);
            }
        } else {
            throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}));
        }
        state.appendMode(0);
    }

    /**
     * Appends the values of one character.
     *
     * @return how many values it took
     */
    int encodeChar(char c, StringBuilder sb) {
        if (c == ' ') {
            sb.append('\3');
            return 1;
        }
        if (c >= '0' && c <= '9') {
            sb.append((char) (c - 48 + 4));
            return 1;
        }
        if (c >= 'A' && c <= 'Z') {
            sb.append((char) (c - 65 + 14));
            return 1;
        }
        if (c < ' ') {
            sb.append('\0'); // Shift 1 set
            sb.append(c);
            return 2;
        }
        if (c <= '/') {
            sb.append('\1'); // Shift 2 set
            sb.append((char) (c - 33));
            return 2;
        }
        if (c <= '@') {
            sb.append('\1');
            sb.append((char) (c - 58 + 15));
            return 2;
        }
        if (c <= '_') {
            sb.append('\1');
            sb.append((char) (c - 91 + 22));
            return 2;
        }
        if (c <= 127) {
            sb.append('\2'); // Shift 3 set
            sb.append((char) (c - 96));
            return 2;
        }
        sb.append("\1\u001e"); // Shift 2, Upper Shift
        return 2 + encodeChar((char) (c - 128), sb);
    }
}
