/*
 * An immutable value for one unpublished hide, where lastLogDate may be null and ordinal defaults
 * to 0 when not given.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.network.api.user.hides.GeocacheUnpublishedState
import java.util.Date

data class UnpublishedHideData(
    val refCode: String,
    val title: String,
    val cacheType: CacheType,
    val unpublishedState: GeocacheUnpublishedState,
    val placedDate: Date,
    val lastLogDate: Date?,
    val distance: Double,
    val ordinal: Int = 0,
)
