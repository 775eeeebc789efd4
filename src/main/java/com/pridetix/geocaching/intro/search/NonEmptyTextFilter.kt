package com.pridetix.geocaching.intro.search

import g.d.b.c.d_2
import q.o.o_2

internal object NonEmptyTextFilter : o_2<d_2, Boolean> {
    override fun call(textViewEvent: d_2): Boolean {
        // Checks the untrimmed length, so text of only spaces still passes here.
        return textViewEvent.a().text.length > 0
    }
}
