package com.pridetix.geocaching.intro.activities

import android.widget.TextView
import com.jakewharton.rxbinding.widget.TextViewAfterTextChangeEvent
import rx.functions.Func1

internal object TextExtractor : Func1<TextViewAfterTextChangeEvent, String> {

    /**
     * Casts the event's view to TextView, so an event from any other kind of view throws
     * here.
     */
    override fun call(t: TextViewAfterTextChangeEvent): String = (t.view() as TextView).text.toString()

}
