/*
 * Lazy-list item object that shows model.region through the activity's callEditTextSection and
 * writes each edit back with updateRegion.
 */
package com.pridetix.geocaching.intro.geocachedetails.editcache

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

//draw region
class RegionItem(
    val activity: EditCacheActivity,
    val s: String,
    val model: EditGeocacheViewModel
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(lazyItemScope: LazyItemScope) {
        lazyItemScope.apply {
            // Only title, text and callback are passed, so any other parameters of
            // callEditTextSection keep their defaults.
            activity.callEditTextSection(
                title = s,
                text = model.region,
                callback = { updateRegion(model, it) }
            )
        }
    }

    fun updateRegion(model: EditGeocacheViewModel, it: String) {
        model.region = it
    }
}
