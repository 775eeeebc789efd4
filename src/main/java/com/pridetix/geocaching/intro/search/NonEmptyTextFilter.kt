/*
 * Rx filter predicate that passes only text-change events whose view holds text.
 */
package com.pridetix.geocaching.intro.search

import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent
import rx.functions.Func1

internal object NonEmptyTextFilter : Func1<TextViewTextChangeEvent, Boolean> {
    override fun call(textViewEvent: TextViewTextChangeEvent): Boolean {
        // Checks the view's current text, so whitespace-only text still passes.
        return textViewEvent.view().text.length > 0
    }
}
