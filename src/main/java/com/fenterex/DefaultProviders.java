package com.fenterex;

import java.util.HashMap;

/** Android's own style names by id (android.R.style): references into the android package, which no app's table holds. */
final class DefaultProviders {
    static HashMap<Integer, String> createProviders() {
        HashMap<Integer, String> styles = NameTableLoader.namesOf(android.R.style.class);
        styles.replaceAll((id, name) -> name.replace('_', '.'));
        return styles;
    }
}
