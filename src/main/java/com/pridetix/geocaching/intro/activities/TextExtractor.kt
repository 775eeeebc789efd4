package com.pridetix.geocaching.intro.activities

import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent
import rx.functions.Func1

internal object TextExtractor : Func1<TextViewAfterTextChangeEvent, String> {

    /**
     * Reads the event's view as a TextView, so an event from any other kind of view throws
     * here.
     */
    override fun call(t: TextViewAfterTextChangeEvent): String = t.view().text.toString()

}
