/*
 * Turns the extras of an Android Intent into a set of BarcodeFormat values. An explicit
 * separator-delimited list of enum names is tried first. If that extra is absent or holds any name
 * that does not match, the code looks up a set name in a fixed table built once in the static
 * block. The table maps six keys to one combined set, one six-format set and four single-format
 * sets, and lookups return those shared EnumSet instances.
 */
package com.fenterex;

import android.content.Intent;

import com.decoder.StringDecoder;

import java.util.Arrays;
import java.util.EnumSet;
import java.util.HashMap;
import java.util.List;
import java.util.Set;
import java.util.regex.Pattern;

public final class FeatureParser {

    /**
     * Compiled once and reused for every call; it splits the explicit feature extra into the
     * tokens that are matched against enum constant names.
     */
    private static final Pattern SEPARATOR_PATTERN = Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{}));


    /**
     * Filled only by the static initializer and read only by parseFeatures; get returns the stored
     * set itself, so a caller that mutates the result changes the table for all later calls.
     */
    private static final HashMap<String, Set<BarcodeFormat>> FEATURE_SETS = new HashMap<String, Set<BarcodeFormat>>();

    static {
        EnumSet<BarcodeFormat> soloFirstSet = EnumSet.of(BarcodeFormat.SOLO_FIRST);

        EnumSet<BarcodeFormat> soloSecondSet = EnumSet.of(BarcodeFormat.SOLO_SECOND);

        EnumSet<BarcodeFormat> soloThirdSet = EnumSet.of(BarcodeFormat.SOLO_THIRD);

        EnumSet<BarcodeFormat> soloFourthSet = EnumSet.of(BarcodeFormat.SOLO_FOURTH);

        EnumSet<BarcodeFormat> mainSet = EnumSet.of(BarcodeFormat.MAIN_FIRST, BarcodeFormat.MAIN_SECOND, BarcodeFormat.MAIN_THIRD,
                BarcodeFormat.MAIN_FOURTH, BarcodeFormat.MAIN_FIFTH, BarcodeFormat.MAIN_SIXTH);

        EnumSet<BarcodeFormat> extraSet = EnumSet.of(BarcodeFormat.EXTRA_FIRST, BarcodeFormat.EXTRA_SECOND, BarcodeFormat.EXTRA_THIRD,
                BarcodeFormat.EXTRA_FOURTH, BarcodeFormat.EXTRA_FIFTH);

        // Copying mainSet before adding extraSet keeps mainSet at its six formats; combinedSet
        // ends with all eleven (6 + 5) because the two groups share no constant.
        EnumSet<BarcodeFormat> combinedSet = EnumSet.copyOf(mainSet);
        combinedSet.addAll(extraSet);

        // If two decoded keys were equal, the later put would replace the earlier mapping.
        FEATURE_SETS.put(StringDecoder.decode(new byte[]{}, new byte[]{}), combinedSet);
        FEATURE_SETS.put(StringDecoder.decode(new byte[]{}, new byte[]{}), mainSet);
        FEATURE_SETS.put(StringDecoder.decode(new byte[]{}, new byte[]{}), soloFirstSet);
        FEATURE_SETS.put(StringDecoder.decode(new byte[]{}, new byte[]{}), soloSecondSet);
        FEATURE_SETS.put(StringDecoder.decode(new byte[]{}, new byte[]{}), soloThirdSet);
        FEATURE_SETS.put(StringDecoder.decode(new byte[]{}, new byte[]{}), soloFourthSet);
    }

    // Reads an explicit feature list from the intent; falls back to a named predefined set.
    public static Set<BarcodeFormat> parseFeatures(Intent intent) {
        // getStringExtra returns null when the extra is missing, which skips the explicit-list
        // path entirely.
        String iFeatures = intent.getStringExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
        List<String> iFeaturesList = null;
        if (iFeatures != null) {
            // Pattern.split drops trailing empty tokens, so input made only of separators gives
            // zero tokens and an empty set is returned below instead of falling back to the named
            // set.
            String[] iFeaturesArray = SEPARATOR_PATTERN.split(iFeatures);
            iFeaturesList = Arrays.asList(iFeaturesArray);
        }

        // Read up front but used only when there is no explicit list or the list fails to parse.
        String iFeatureSet = intent.getStringExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));

        Set<BarcodeFormat> result = null;
        if (iFeaturesList != null) {
            // An EnumSet silently collapses repeated names, so a list naming one format twice
            // yields one element.
            Set<BarcodeFormat> parsed = EnumSet.noneOf(BarcodeFormat.class);
            try {
                for (String iFeatureStr : iFeaturesList) {
                    // valueOf needs an exact, case-sensitive constant name; one bad token, e.g. a
                    // list of MAIN_FIRST plus an unknown word, throws and discards the whole list
                    // with no partial result.
                    BarcodeFormat feature = BarcodeFormat.valueOf(iFeatureStr);
                    parsed.add(feature);
                }
                return parsed;
            } catch (IllegalArgumentException ignored) {
            }
        }

        if (iFeatureSet != null) {

            // An unknown set name gives null from the map.
            result = FEATURE_SETS.get(iFeatureSet);
        }


        // Null when neither extra produced a set.
        return result;
    }
}
