package com.fenterex;

/**
 * Data Matrix X12 encodation (mode 3): three characters of CR, '*', '>', space, digits and upper case letters in two
 * codewords.
 */
final class ModeThreeEncoder extends ModeOneEncoder {

    @Override
    final int getMode() {
        return 3;
    }

    @Override
    public final void onResult(EncoderState state) {
        StringBuilder buffer = new StringBuilder();
        while (state.hasMore()) {
            char c = (char) state.readCode();
            state.pos++;
            encodeChar(c, buffer);
            if ((buffer.length() % 3) == 0) {
                writeNextTriplet(state, buffer);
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

    @Override
    final int encodeChar(char c, StringBuilder sb) {
        switch (c) {
            case '\r':
                sb.append('\0');
                break;
            case '*':
                sb.append('\1');
                break;
            case '>':
                sb.append('\2');
                break;
            case ' ':
                sb.append('\3');
                break;
            default:
                if (c >= '0' && c <= '9') {
                    sb.append((char) (c - 48 + 4));
                } else if (c >= 'A' && c <= 'Z') {
                    sb.append((char) (c - 65 + 14));
                } else {
                    DataEncoder.throwInvalidChar(c);
                }
                break;
        }
        return 1;
    }

    @Override
    final void handleEOD(EncoderState state, StringBuilder buffer) {
        state.flush();
        int available = state.getSymbolInfo().getCapacity() - state.getCodewordCount();
        // the characters of an unfinished triplet go in ASCII
        state.pos -= buffer.length();
        if (state.getRemaining() > 1 || available > 1 || state.getRemaining() != available) {
            state.appendChar(UNLATCH);
        }
        if (state.getNextMode() < 0) {
            state.appendMode(0);
        }
    }
}
