/*
 * Maps milestone records from the network response into stored entities, and turns a stored
 * milestone's cache type id into a readable label.
 */
package com.pridetix.geocaching.intro.statistics

import android.content.Context
import com.pridetix.geocaching.intro.R
import app.icons.style
import com.pridetix.geocaching.intro.database.profile.UserMilestoneEntity
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.network.api.milestones.UserMilestonesResponse

/**
 * The arguments are positional, so their order must match the UserMilestoneEntity constructor's
 * parameter order.
 */
fun UserMilestonesResponse.Milestone.toUserMilestoneEntity() = UserMilestoneEntity(
    geocacheCode, geocacheFoundDateUtc,
    geocacheTypeId, ianaTimezoneId, isArchived, isAvailable, logTypeId, name, rank
)

/**
 * Lab caches get a fixed string, and any other id is looked up in CacheType; first throws if no
 * type has a matching id.
 */
fun UserMilestoneEntity.milestoneLabel(context: Context) =
    if (geocacheTypeId != CacheType.LAB.id) context.getString(
        CacheType.values().first { it.id == geocacheTypeId }.style().labelRes
    ) else context.getString(
        R.string.lab_cache
    )
