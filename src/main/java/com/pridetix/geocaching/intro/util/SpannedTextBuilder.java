/*
 * Builds styled text by nesting spans like tags. pushSpan records the current text length,
 * appended text grows the buffer, and popSpan applies the most recently pushed span from its
 * recorded start to the current end. Spans must be popped in reverse order of pushing, and build
 * closes any left open.
 */
package com.pridetix.geocaching.intro.util;

import android.text.Spannable;
import android.text.SpannableStringBuilder;

import java.util.ArrayDeque;
import java.util.Deque;

public class SpannedTextBuilder {
    private final SpannableStringBuilder builder = new SpannableStringBuilder();
    private final Deque<SpanMark> spanStack = new ArrayDeque<>();

    private static final class SpanMark {
        final int start;
        final Object span;

        public SpanMark(int start, Object span) {
            this.start = start;
            this.span = span;
        }
    }

    public SpannedTextBuilder appendText(String text) {
        builder.append(text);
        return this;
    }

    public SpannedTextBuilder popSpan()
    {
        // removeLast on an empty ArrayDeque throws NoSuchElementException, so a pop without a
        // matching push fails.
        SpanMark m = spanStack.removeLast();
        // Example: push bold at length 0, append "Hi", then pop; the bold span covers 0–2. With
        // INCLUSIVE_EXCLUSIVE, text later inserted at index 0 would fall inside the span, but text
        // inserted at index 2 would not.
        builder.setSpan(m.span, m.start, builder.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpannedTextBuilder appendChar(char c) {
        builder.append(c);
        return this;
    }

    public SpannedTextBuilder pushSpan(Object span) {
        spanStack.addLast(new SpanMark(builder.length(), span));
        return this;
    }

    /**
     * Returns the builder itself, not a copy, so appends after build change the returned text.
     */
    public CharSequence build() {
        while (!spanStack.isEmpty()) {
            popSpan();
        }
        return builder;
    }

}
