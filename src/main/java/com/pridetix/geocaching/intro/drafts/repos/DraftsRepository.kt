package com.pridetix.geocaching.intro.drafts.repos

import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.network.api.drafts.DraftsApi

/**
 * Draft storage: the draft functions of this package work on [database].
 */
interface DraftsRepository {
    val database: GeoDatabase
}

/**
 * The app's draft repository, built by AppModule.provideDraftRepository.
 */
class DraftRepository(
    override val database: GeoDatabase,
    val draftsApi: DraftsApi,
    val analyticsRepo: AnalyticsRepo
) : DraftsRepository
