package com.pridetix.geocaching.intro.services

import android.content.Intent
import rx.l.g_2

internal object HasNoteExtrasPredicate : g_2<Intent, Boolean> {
    /**
     * True only when both the geocache code and the text extras are present.
     */
    override fun call(intent: Intent) = intent.hasExtra("com.pridetix.geocaching.intro.services.GeocacheNoteService.GEOCACHE_CODE")
            && intent.hasExtra("com.pridetix.geocaching.intro.services.GeocacheNoteService.TEXT")
}
