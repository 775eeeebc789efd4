package com.pridetix.geocaching.intro.statistics

import android.content.Context
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.geocache.data
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.network.api.milestones.UserMilestonesResponse

/**
 * Arguments are positional, so their order must match the UserMilestoneEntity constructor.
 */
fun UserMilestonesResponse.Milestone.toUserMilestoneEntity() = UserMilestoneEntity(
    geocacheCode, geocacheName,
    geocacheTypeId, logDate, logId, logText, milestoneNumber, ownerName, placedDate
)

/**
 * Lab caches use a fixed string. Any other id without a matching CacheType makes first() throw
 * NoSuchElementException.
 */
fun UserMilestoneEntity.milestoneLabel(context: Context) =
    if (geocacheTypeId != CacheType.LAB.code) context.getString(
        CacheType.values().first { it.code == geocacheTypeId }.data.typeResId
    ) else context.getString(
        R.string.lab_cache
    )
