/*
 * Accepts an intent only when it carries both the geocache code extra and the note text extra;
 * either one alone fails.
 */
package com.pridetix.geocaching.intro.services

import android.content.Intent
import rx.functions.Func1

internal object HasNoteExtrasPredicate : Func1<Intent, Boolean> {
    override fun call(intent: Intent) = intent.hasExtra("com.pridetix.geocaching.intro.services.GeocacheNoteService.GEOCACHE_CODE")
            && intent.hasExtra("com.pridetix.geocaching.intro.services.GeocacheNoteService.TEXT")
}
