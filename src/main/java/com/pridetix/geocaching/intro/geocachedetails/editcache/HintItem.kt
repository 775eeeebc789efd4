/*
 * Lazy-list item object that shows model.hint through the activity's callEditTextSection and
 * writes each edit back with updateHint.
 */
package com.pridetix.geocaching.intro.geocachedetails.editcache

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

//draw hint
class HintItem(
    val model: EditGeocacheViewModel,
    val activity: EditCacheActivity,
    val s: String
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(p1: LazyItemScope) {
        // The hint is read on each composition, and each edit replaces model.hint with the whole
        // new text.
        val text = model.hint
        p1.apply {
            // It passes required = true and singleLine = true.
            activity.callEditTextSection(
                title = s,
                text = text,
                callback = { updateHint(model, it) },
                required = true,
                singleLine = true
            )
        }
    }

    fun updateHint(model: EditGeocacheViewModel, it: String) {
        model.hint = it
    }
}
