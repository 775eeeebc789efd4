/*
 * Lazy-list item object that shows model.shortDescription through the activity's
 * callEditTextSection and writes each edit back with updateShortDescription.
 */
package com.pridetix.geocaching.intro.geocachedetails.editcache

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

//draw short description
class ShortDescriptionItem(
    val activity: EditCacheActivity,
    val s: String,
    val model: EditGeocacheViewModel
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(lazyItemScope: LazyItemScope) {
        lazyItemScope.apply {
            // It passes maxLength = 50; how longer input is handled is decided inside
            // callEditTextSection.
            activity.callEditTextSection(
                title = s,
                text = model.shortDescription,
                callback = { updateShortDescription(model, it) },
                maxLength = 50
            )
        }
    }

    fun updateShortDescription(model: EditGeocacheViewModel, it: String) {
        model.shortDescription = it
    }
}
