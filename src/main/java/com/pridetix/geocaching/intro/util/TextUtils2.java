package com.pridetix.geocaching.intro.util;

import kotlin.text.Regex;
import kotlin.text.StringsKt;

/**
 * Utility functions for String operations.
 */
public final class TextUtils2 {
    public final static TextUtils2 INSTANCE = new TextUtils2();

    private TextUtils2() { }

    /**
     * Returns true if [text] appears to contain HTML tags, including line breaks and paragraphs,
     * or escaped tags.
     **/
    public final boolean containsHtml(String text) {
        // Null or blank text never counts as HTML.
        if (text != null && !StringsKt.isBlank(text)) {
            boolean containsBracket = StringsKt.contains(text, '<', false);
            boolean containsLessThan = StringsKt.contains(text, "&lt;", true);
            // Cheap check first: without '<' or "&lt;", the regex never runs.
            if (!containsBracket && !containsLessThan) {
                return false;
            } else if ((new Regex("</?([a-zA-Z][a-zA-Z0-9]*)\\b[^>]*>")).containsMatchIn(text)) {
                return true;
            } else if (!StringsKt.contains(text, "<br", true) && !StringsKt.contains(text, "<p", true)) {
                // Escaped markup counts only when both &lt; and &gt; appear, in any case.
                return StringsKt.contains(text, "&lt;", true) && StringsKt.contains(text, "&gt;", true);
            } else {
                return true;
            }
        } else {
            return false;
        }
    }

}
