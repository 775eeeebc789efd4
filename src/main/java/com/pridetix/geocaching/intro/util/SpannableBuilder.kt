/*
 * Builds styled text: append adds plain text, openSpan pushes the current length with a span, and
 * closeSpan pops the newest mark and spans it to the current end, so spans nest like brackets.
 */
package com.pridetix.geocaching.intro.util

import android.text.SpannableStringBuilder
import android.text.Spanned
import java.util.ArrayDeque

class SpannableBuilder {
    private val builder = SpannableStringBuilder()
    private val spanStack = ArrayDeque<SpanMark>()

    fun append(s: String): SpannableBuilder {
        builder.append(s)
        return this
    }

    fun build(): CharSequence {
        while (spanStack.isNotEmpty()) closeSpan()
        return builder
    }

    /**
     * Calling this with no open span throws, since removeLast on an empty ArrayDeque throws.
     */
    fun closeSpan(): SpannableBuilder {
        val mark = spanStack.removeLast()
        builder.setSpan(mark.span, mark.start, builder.length, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        return this
    }

    fun openSpan(span: Any): SpannableBuilder {
        spanStack.addLast(SpanMark(builder.length, span))
        return this
    }

    private class SpanMark(val start: Int, val span: Any)
}
