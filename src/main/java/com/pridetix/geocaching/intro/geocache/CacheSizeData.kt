/*
 * Groups string resource IDs for a cache size's name and description with an optional drawable
 * icon ID, which may be null.
 */
package com.pridetix.geocaching.intro.geocache

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

data class CacheSizeData(
        @StringRes val sizeResId: Int,
        @StringRes val sizeDescription: Int,
        @DrawableRes val sizeIcon: Int?
)
