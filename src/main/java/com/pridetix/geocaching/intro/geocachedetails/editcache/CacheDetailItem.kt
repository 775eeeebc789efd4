/*
 * Supplies one lazy-list item as a composable lambda object. When invoked, it passes the string s
 * as the label and the model's cacheDetail as the value to the activity's callEditCacheDatePicker.
 */
package com.pridetix.geocaching.intro.geocachedetails.editcache

import androidx.compose.foundation.lazy.LazyItemScope
import androidx.compose.runtime.Composable

//draw cache details
class CacheDetailItem(
    val activity: EditCacheActivity,
    val s: String,
    val model: EditGeocacheViewModel
) : @Composable LazyItemScope.() -> Unit {
    @Composable
    override fun invoke(lazyItemScope: LazyItemScope) {
        lazyItemScope.apply {
            activity.callEditCacheDatePicker(
                label = s,
                value = model.cacheDetail
            )
        }
    }
}
