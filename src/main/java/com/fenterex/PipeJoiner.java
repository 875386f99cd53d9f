/*
 * Joins the elements of a list into one string, putting "|" between consecutive elements.
 */
package com.fenterex;

import java.util.ArrayList;
import java.util.Iterator;

public final class PipeJoiner {

    public static String join(ArrayList strings) {
        String result = null;
        Iterator strs = strings.iterator();
        if (strs != null) {
            if (!strs.hasNext()) {
                // An empty list gives an empty string.
                result = "";
            } else {
                Object str = strs.next();
                if (!strs.hasNext()) {
                    // A single element returns its own toString, or null if the element is null.
                    result = str == null ? null : str.toString();
                } else {
                    StringBuilder sb = new StringBuilder(256);
                    if (str != null) {
                        sb.append(str);
                    }
                    // Null elements add nothing but keep their separators, so [a, null, b] gives
                    // "a||b".
                    while (strs.hasNext()) {
                        sb.append("|");
                        str = strs.next();
                        if (str != null) {
                            sb.append(str);
                        }
                    }
                    return sb.toString();
                }
            }
        }
        return result;
    }
}
