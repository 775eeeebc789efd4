/*
 * Closed set of filter categories, each a singleton that carries the string resource id for its
 * display label.
 */
package com.pridetix.geocaching.intro.geocachefilter

import androidx.annotation.StringRes
import com.pridetix.geocaching.intro.R

sealed class FilterCategory(){
    @get: StringRes
    abstract val labelRes: Int
    object Difficulty : FilterCategory() {
        override val labelRes: Int = R.string.difficulty
    }
    object Terrain : FilterCategory() {
        override val labelRes: Int = R.string.terrain
    }
}
