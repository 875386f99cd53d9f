/*
 * Searches for the cheapest way to encode a byte array as a sequence of per-mode character codes,
 * and returns the bits of the winning path. A static table gives each byte's code in each of five
 * modes, with 0 meaning no code. A second table marks which mode pairs allow an appended literal.
 * findBestPath walks the input once, expands every live EncodeState into successor states for the
 * current byte or two-byte pair, and prunes any state that another kept state can reach. At the
 * end, the state with the lowest getBitCount, chosen by CostComparator, encodes the input.
 */
package com.fenterex;

import java.util.Arrays;
import java.util.Collections;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

public final class CharPathSearch {

    static final String[] emptyStrings = {};
    static final int[][] emptyTable = {};
    private final byte[] input;
    /**
     * Rows are modes and columns are byte values, and each entry is that byte's code in that mode.
     * For example, 'C' in mode 0 gives 'C' - 'A' + 2 = 4, and space is 1 in modes 0 to 2.
     */
    private static final int[][] charClassTable;
    static final int[][] transitionTable;

    static {
        charClassTable = new int[5][256];
        charClassTable[0][' '] = 1;
        for (char ch = 'A'; ch <= 'Z'; ch++) {
            // Letters start at 2 because code 1 is taken by space, so 'A' to 'Z' map to 2 to 27.
            charClassTable[0][ch] = ch - 'A' + 2;
        }
        charClassTable[1][' '] = 1;
        for (char ch = 'a'; ch <= 'z'; ch++) {
            charClassTable[1][ch] = ch - 'a' + 2;
        }
        charClassTable[2][' '] = 1;
        for (char ch = '0'; ch <= '9'; ch++) {
            charClassTable[2][ch] = ch - '0' + 2;
        }
        // Digits fill codes 2 to 11, so comma and period take the next two codes, 12 and 13.
        charClassTable[2][','] = 12;
        charClassTable[2]['.'] = 13;
        int[] mode3Chars = {};
        for (int i = 0; i < 28; i++) {
            charClassTable[3][mode3Chars[i]] = i;
        }
        int[] mode4Chars = {};
        for (int i = 0; i < 31; i++) {
            int ch = mode4Chars[i];
            if (ch > 0) {
                charClassTable[4][ch] = i;
            }
        }

        transitionTable = new int[6][6];
        for (int[] aTransitionTable : transitionTable) {
            Arrays.fill(aTransitionTable, -1);
        }
        transitionTable[0][4] = 0;
        transitionTable[1][4] = 0;
        transitionTable[1][0] = 28;
        transitionTable[3][4] = 0;
        transitionTable[2][4] = 0;
        transitionTable[2][0] = 15;
    }

    public CharPathSearch(byte[] input) {
        super();
        this.input = input;
    }

    /**
     * The state list starts as ROOT alone, and each pass replaces it with pruned successors. For
     * empty input the loop never runs, so ROOT encodes the result.
     */
    public final BitVector findBestPath() {
        List<EncodeState> states = Collections.singletonList(EncodeState.ROOT);

        for (int index = 0; index < input.length; ++index) {
            // nextChar stays 0 at the last byte, so a pair can never start there.
            int nextChar = 0;
            if (index + 1 < input.length) {
                nextChar = input[index + 1];
            }
            // Two-byte pairs (CR LF, ". ", ", ", ": ") are handled as a single code
            int indexAdd = 0;
            // indexAdd holds the pair's mode-4 code: CR LF is 2, ". " is 3, ", " is 4 and ": " is
            // 5. A value of 0 means no pair, and the byte is handled alone in the else branch.
            switch (input[index]) {
                case '.':
                    if (nextChar == ' ') {
                        indexAdd = 3;
                    }
                    break;
                case ',':
                    if (nextChar == ' ') {
                        indexAdd = 4;
                    }
                    break;
                case ':':
                    if (nextChar == ' ') {
                        indexAdd = 5;
                    }
                    break;
                case '\r':
                    if (nextChar == '\n') {
                        indexAdd = 2;
                    }
                    break;
            }
            if (indexAdd > 0) {
                LinkedList<EncodeState> newBase = new LinkedList<EncodeState>();
                for (EncodeState state : states) {
                    EncodeState incLength = state.advance(index);
                    newBase.add(incLength.transitionTo(4, indexAdd));
                    if (state.getMode() != 4) {
                        newBase.add(incLength.appendLiteral(4, indexAdd));
                    }
                    // Period-space and comma-space also have a mode-2 route. The route emits the
                    // punctuation code 16 - indexAdd, which is 13 for '.' and 12 for ',', and then
                    // space code 1, matching the mode-2 table entries.
                    if (indexAdd == 3 || indexAdd == 4) {
                        newBase.add(incLength.transitionTo(2, 16 - indexAdd)
                                .transitionTo(2, 1));
                    }

                    // A state with nonzero length may instead end its run at both bytes, through
                    // two switchMode calls.
                    if (state.getLength() > 0) {
                        newBase.add(state.switchMode(index).switchMode(index + 1));
                    }
                }
                // Keep only states that no other kept state already covers
                LinkedList<EncodeState> updateStates = new LinkedList<EncodeState>();
                // A candidate is dropped if an already kept state canReach it; otherwise, any kept
                // states it can reach are removed. When two states reach each other, the one kept
                // first wins.
                for (EncodeState l : newBase) {
                    boolean first = true;
                    for (Iterator<EncodeState> iterator = updateStates
                            .iterator(); iterator.hasNext(); ) {
                        EncodeState old = iterator.next();
                        if (old.canReach(l)) {
                            first = false;
                            break;
                        }
                        if (l.canReach(old)) {
                            iterator.remove();
                        }
                    }
                    if (first) {
                        updateStates.add(l);
                    }
                }

                states = updateStates;
                // Together with the loop's own ++index, this extra increment skips the pair's
                // second byte.
                ++index;
            } else {
                LinkedList<EncodeState> newBase = new LinkedList<EncodeState>();
                for (EncodeState state : states) {
                    // Masking maps negative bytes to 128 to 255, so they index the 256-column
                    // table.
                    char ch = (char) (input[index] & 0xff);
                    int currModeCharCode = charClassTable[state.getMode()][ch];
                    // isSpecial is true when the state's current mode has a code for this byte.
                    boolean isSpecial = currModeCharCode > 0;
                    EncodeState incLength = null;
                    for (int toMode = 0; toMode <= 4; toMode++) {
                        int charCode = charClassTable[toMode][ch];
                        if (charCode > 0) {
                            if (incLength == null) {
                                incLength = state.advance(index);
                            }
                            // If the current mode can already encode the byte, a move is offered
                            // only to that same mode or to mode 2.
                            if (!isSpecial || toMode == state.getMode() || toMode == 2) {
                                newBase.add(incLength.transitionTo(toMode, charCode));
                            }
                            // Literals are appended only when the current mode cannot encode the
                            // byte and transitionTable allows the mode pair.
                            if (!isSpecial && transitionTable[state.getMode()][toMode] >= 0) {
                                newBase.add(incLength.appendLiteral(toMode, charCode));
                            }
                        }
                    }
                    // A switchMode successor is added when the state has nonzero length or the
                    // current mode has no code for this byte.
                    if (state.getLength() > 0 || charClassTable[state.getMode()][ch] == 0) {
                        newBase.add(state.switchMode(index));
                    }
                }
                // Keep only states that no other kept state already covers
                LinkedList<EncodeState> updateState = new LinkedList<EncodeState>();
                for (EncodeState l : newBase) {
                    boolean first = true;
                    for (Iterator<EncodeState> iterator = updateState
                            .iterator(); iterator.hasNext(); ) {
                        EncodeState old = iterator.next();
                        if (old.canReach(l)) {
                            first = false;
                            break;
                        }
                        if (l.canReach(old)) {
                            iterator.remove();
                        }
                    }
                    if (first) {
                        updateState.add(l);
                    }
                }
                states = updateState;
            }
        }
        // Picks the state with the lowest getBitCount and encodes the input along its path.
        return ((EncodeState) Collections.min(states, new CostComparator()))
                .encode(input);
    }
}
