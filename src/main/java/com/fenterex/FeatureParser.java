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

    private static final Pattern SEPARATOR_PATTERN = Pattern.compile(StringDecoder.decode(new byte[]{}, new byte[]{}));


    private static final HashMap<String, Set<Feature>> FEATURE_SETS = new HashMap<String, Set<Feature>>();

    static {
        EnumSet<Feature> soloFirstSet = EnumSet.of(Feature.SOLO_FIRST);

        EnumSet<Feature> soloSecondSet = EnumSet.of(Feature.SOLO_SECOND);

        EnumSet<Feature> soloThirdSet = EnumSet.of(Feature.SOLO_THIRD);

        EnumSet<Feature> soloFourthSet = EnumSet.of(Feature.SOLO_FOURTH);

        EnumSet<Feature> mainSet = EnumSet.of(Feature.MAIN_FIRST, Feature.MAIN_SECOND, Feature.MAIN_THIRD,
                Feature.MAIN_FOURTH, Feature.MAIN_FIFTH, Feature.MAIN_SIXTH);

        EnumSet<Feature> extraSet = EnumSet.of(Feature.EXTRA_FIRST, Feature.EXTRA_SECOND, Feature.EXTRA_THIRD,
                Feature.EXTRA_FOURTH, Feature.EXTRA_FIFTH);

        EnumSet<Feature> combinedSet = EnumSet.copyOf(mainSet);
        combinedSet.addAll(extraSet);

        FEATURE_SETS.put(StringDecoder.decode(new byte[]{}, new byte[]{}), combinedSet);
        FEATURE_SETS.put(StringDecoder.decode(new byte[]{}, new byte[]{}), mainSet);
        FEATURE_SETS.put(StringDecoder.decode(new byte[]{}, new byte[]{}), soloFirstSet);
        FEATURE_SETS.put(StringDecoder.decode(new byte[]{}, new byte[]{}), soloSecondSet);
        FEATURE_SETS.put(StringDecoder.decode(new byte[]{}, new byte[]{}), soloThirdSet);
        FEATURE_SETS.put(StringDecoder.decode(new byte[]{}, new byte[]{}), soloFourthSet);
    }

    // Reads an explicit feature list from the intent; falls back to a named predefined set.
    public static Set<Feature> parseFeatures(Intent intent) {
        String iFeatures = intent.getStringExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));
        List<String> iFeaturesList = null;
        if (iFeatures != null) {
            String[] iFeaturesArray = SEPARATOR_PATTERN.split(iFeatures);
            iFeaturesList = Arrays.asList(iFeaturesArray);
        }

        String iFeatureSet = intent.getStringExtra(StringDecoder.decode(new byte[]{}, new byte[]{}));

        Set<Feature> result = null;
        if (iFeaturesList != null) {
            Set<Feature> parsed = EnumSet.noneOf(Feature.class);
            try {
                for (String iFeatureStr : iFeaturesList) {
                    Feature feature = Feature.valueOf(iFeatureStr);
                    parsed.add(feature);
                }
                return parsed;
            } catch (IllegalArgumentException ignored) {
            }
        }

        if (iFeatureSet != null) {

            result = FEATURE_SETS.get(iFeatureSet);
        }


        return result;
    }
}
