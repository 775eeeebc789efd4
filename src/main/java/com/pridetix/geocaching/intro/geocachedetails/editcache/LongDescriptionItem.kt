/*
 * Lazy-list item object that shows model.longDescription through the activity's
 * callEditTextSection and writes each edit back with updateLongDescription.
 */
package com.pridetix.geocaching.intro.geocachedetails.editcache

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

// draw long description
class LongDescriptionItem(
    val activity: EditCacheActivity,
    val s: String,
    val model: EditGeocacheViewModel
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(lazyItemScope: LazyItemScope) {
        lazyItemScope.apply {
            // No maxLength, required or singleLine argument is passed, so the defaults declared by
            // callEditTextSection apply.
            activity.callEditTextSection(
                title = s,
                text = model.longDescription,
                callback = { updateLongDescription(model, it) }
            )
        }
    }

    fun updateLongDescription(model: EditGeocacheViewModel, it: String) {
        model.longDescription = it
    }
}
