package com.fenterex;

import android.net.Uri;

import java.util.HashSet;

/**
 * Checks and encodes the device ids the OAID providers hand back.
 */
final class TextHelper {

    // how many different characters the id has: an id of zeros and dashes (a withheld one) has two
    static int length(String text) {
        HashSet<Character> characters = new HashSet<>();
        for (int i = 0; text != null && i < text.length(); i++) {
            characters.add(text.charAt(i));
        }
        return characters.size();
    }

    // the id as it is kept and sent on
    static String encode(String text) {
        return Uri.encode(text);
    }
}
