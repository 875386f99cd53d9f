package com.fenterex;

// How HtmlParser reads a message; the chat uses the default.
final class ParseOptions {
    static final ParseOptions DEFAULT = new ParseOptions(android.text.Html.FROM_HTML_MODE_LEGACY);
    final int flags;

    private ParseOptions(int flags) {
        this.flags = flags;
    }
}
