package com.pridetix.geocaching.intro.search

import g.d.b.c.d_2
import q.o.o_2

internal object TrimmedTextMapper : o_2<d_2, String> {
    override fun call(textViewEvent: d_2): String {
        // Strips outer whitespace, so "  abc " becomes "abc".
        return textViewEvent.a().text.toString().trim()
    }
}
