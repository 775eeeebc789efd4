package com.pridetix.geocaching.intro.drafts.repos

import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.network.api.drafts.DraftsApi

/**
 * Reaches the drafts' Room tables through [database]; the draft functions of DraftRepository.kt
 * extend this type, so view models that provide a database get them too.
 */
interface DraftsRepository {
    val database: GeoDatabase
}

/**
 * The injected drafts repository: the Room tables plus the drafts API that syncs them.
 */
class DraftRepository(
    override val database: GeoDatabase,
    val draftsApi: DraftsApi,
    val analyticsRepo: AnalyticsRepo,
) : DraftsRepository
