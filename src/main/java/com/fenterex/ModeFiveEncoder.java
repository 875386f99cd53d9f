package com.fenterex;

import com.decoder.StringDecoder;

/**
 * Data Matrix Base 256 encodation (mode 5): a length field, then one codeword per byte, each scrambled by its
 * position.
 */
final class ModeFiveEncoder implements ResultCallback3 {

    @Override
    public final void onResult(EncoderState state) {
        StringBuilder buffer = new StringBuilder();
        buffer.append('\0'); // the length field
        while (state.hasMore()) {
            buffer.append((char) state.readCode());
            state.pos++;
            int newMode = DataEncoder.selectMode(state.getText(), state.pos, 5);
            if (newMode != 5) {
                // back to ASCII, which latches to the new mode
                state.appendMode(0);
                break;
            }
        }
        int dataCount = buffer.length() - 1;
        int currentSize = state.getCodewordCount() + dataCount + 1;
        state.flush(currentSize);
        boolean mustPad = (state.getSymbolInfo().getCapacity() - currentSize) > 0;
        // Up to the end of the symbol the length is implied; otherwise it is written
        if (state.hasMore() || mustPad) {
            if (dataCount <= 249) {
                buffer.setCharAt(0, (char) dataCount);
            } else if (dataCount <= 1555) {
                buffer.setCharAt(0, (char) ((dataCount / 250) + 249));
                buffer.insert(1, (char) (dataCount % 250));
            } else {
                throw new IllegalStateException(StringDecoder.decode(new byte[]{}, new byte[]{}) + dataCount);
            }
        }
        for (int i = 0, c = buffer.length(); i < c; i++) {
            state.appendChar(randomize255State(buffer.charAt(i), state.getCodewordCount() + 1));
        }
    }

    private static char randomize255State(char ch, int codewordPosition) {
        int pseudoRandom = ((149 * codewordPosition) % 255) + 1;
        int tempVariable = ch + pseudoRandom;
        return tempVariable <= 255 ? (char) tempVariable : (char) (tempVariable - 256);
    }
}
