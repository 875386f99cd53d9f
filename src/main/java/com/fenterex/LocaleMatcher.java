/*
 * Scores how closely two locales agree on language and country, from -1 for a null first locale up
 * to 3 for an exact match.
 */
package com.fenterex;

import java.util.Locale;

public final class LocaleMatcher {
    public static final Locale EMPTY_LOCALE = new Locale("", "");

    /**
     * For example, en_US against en gives 2, fr_FR against en gives 1 and en_US against en_GB
     * gives 0; isoCountry must be non-null whenever isoLanguage is.
     */
    public static int matchLevel(Locale isoLanguage, Locale isoCountry) {
        if (isoLanguage == null) {
            return -1;
        } else if (isoLanguage.getLanguage().equals(isoCountry.getLanguage())) {
            if (isoLanguage.getCountry().equals(isoCountry.getCountry())) {
                return 3;
            } else {
                return !isoCountry.getCountry().isEmpty() ? 0 : 2;
            }
        } else {
            return isoCountry.getCountry().isEmpty() || isoCountry.getLanguage().isEmpty() ? 1 : 0;
        }
    }
}
