package com.fenterex;

import java.lang.reflect.Field;
import java.util.HashMap;

/** Android's attribute names by id (android.R.attr), for attributes a binary XML names only by id. */
final class NameTableLoader {
    static HashMap<Integer, String> load() {
        return namesOf(android.R.attr.class);
    }

    static HashMap<Integer, String> namesOf(Class<?> table) {
        HashMap<Integer, String> names = new HashMap<>();
        for (Field field : table.getFields()) {
            try {
                names.put(field.getInt(null), field.getName());
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return names;
    }
}
