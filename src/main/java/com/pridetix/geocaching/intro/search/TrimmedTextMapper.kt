/*
 * Rx mapper that turns a text-change event into the view's current text with surrounding
 * whitespace trimmed.
 */
package com.pridetix.geocaching.intro.search

import com.jakewharton.rxbinding.widget.TextViewTextChangeEvent
import rx.functions.Func1

internal object TrimmedTextMapper : Func1<TextViewTextChangeEvent, String> {
    override fun call(textViewEvent: TextViewTextChangeEvent): String {
        return textViewEvent.view().text.toString().trim()
    }
}
