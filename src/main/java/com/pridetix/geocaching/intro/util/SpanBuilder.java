/*
 * Builds styled text by appending to one SpannableStringBuilder, while a stack records where each
 * opened span began. closeSpan pops the most recently opened span and applies it from that start
 * to the current end, so spans nest last-in first-out. build closes any spans still open and
 * returns the builder itself.
 */
package com.pridetix.geocaching.intro.util;

import android.text.SpannableStringBuilder;
import android.text.Spanned;

import java.util.ArrayDeque;
import java.util.Deque;

public class SpanBuilder {
    private final SpannableStringBuilder text = new SpannableStringBuilder();
    private final Deque<SpanMark> spanStack = new ArrayDeque<SpanMark>();

    public SpanBuilder appendChar(char c) {
        text.append(c);
        return this;
    }

    public SpanBuilder appendText(String s) {
        text.append(s);
        return this;
    }

    public CharSequence build() {
        while (!spanStack.isEmpty()) {
            closeSpan();
        }
        return text;
    }

    /**
     * Throws NoSuchElementException if no span is open. Opening a span at length 0 and then
     * appending "Hi" gives a span covering 0 to 2.
     */
    public SpanBuilder closeSpan() {
        final SpanMark mark = spanStack.removeLast();
        text.setSpan(mark.span, mark.start, text.length(), Spanned.SPAN_INCLUSIVE_EXCLUSIVE);
        return this;
    }

    public SpanBuilder openSpan(Object span) {
        spanStack.addLast(new SpanMark(text.length(), span));
        return this;
    }

    private static final class SpanMark {
        final int start;
        final Object span;

        public SpanMark(int start, Object span) {
            this.start = start;
            this.span = span;
        }
    }
}
