package com.pridetix.geocaching.intro.activities

import android.widget.TextView
import rx.functions.Func1

internal object TextExtractor : Func1<g.d.b.c.b, String> {

    /**
     * Casts the event's a() result to TextView, so an event from any other kind of view throws
     * here.
     */
    override fun call(t: g.d.b.c.b): String = (t.a() as TextView).text.toString()

}
