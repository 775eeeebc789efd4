/*
 * Hands the note list back unchanged, typed as an Iterable; it does no copying or filtering.
 */
package com.pridetix.geocaching.intro.services

import com.welviro.api.geocache.GeocacheNote
import rx.functions.Func1

internal object GeocacheNoteListMapper : Func1<List<GeocacheNote>, Iterable<GeocacheNote>> {
    override fun call(list: List<GeocacheNote>): Iterable<GeocacheNote> = list
}
