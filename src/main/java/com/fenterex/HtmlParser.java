/*
 * Reads the whole reader into memory, renders it with Html.fromHtml under the given flags, and
 * keeps only the plain text, dropping any styling spans.
 */
package com.fenterex;

import android.text.Html;

import java.io.IOException;
import java.io.Reader;

// The text of an HTML message.
final class HtmlParser {

    static String parse(Reader reader, ParseOptions options) throws IOException {
        StringBuilder html = new StringBuilder();
        char[] buffer = new char[1024];
        int n;
        while ((n = reader.read(buffer)) > 0) {
            html.append(buffer, 0, n);
        }
        return Html.fromHtml(html.toString(), options.flags).toString();
    }
}
