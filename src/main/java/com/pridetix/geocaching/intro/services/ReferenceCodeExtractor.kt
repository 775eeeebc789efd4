/*
 * Reads the list reference code extra from an intent, giving null when the extra is absent.
 */
package com.pridetix.geocaching.intro.services

import android.content.Intent
import rx.functions.Func1

internal object ReferenceCodeExtractor : Func1<Intent, String?> {
    override fun call(t: Intent): String? = t.getStringExtra("com.pridetix.geocaching.intro.services.ListDownloadService.LIST_REFCODE")
}
