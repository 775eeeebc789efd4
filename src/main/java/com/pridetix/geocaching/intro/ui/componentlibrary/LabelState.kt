/*
 * Sealed label states: hidden, plain text, or clickable text.
 */
package com.pridetix.geocaching.intro.ui.componentlibrary

sealed class LabelState {
    data object HiddenLabel : LabelState() {
        override fun toString() = "Hidden"
    }

    data class TextLabel(val text: String) : LabelState() {
        override fun toString() = "Text(text=$text)"
    }

    /**
     * As a data class, equality also compares onClick, so equal text with different lambdas may
     * differ.
     */
    data class TextInternalClickLabel(val text: String, val onClick: () -> Unit) : LabelState() {
        override fun toString() = "TextInternalClick(text=$text, onClick=$onClick)"
    }
}
