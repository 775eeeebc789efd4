package com.pridetix.geocaching.intro.search

import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheData
import com.pridetix.geocaching.intro.drafts.repos.DraftsRepository

/**
 * The stored caches that have a draft (the drafts map mode), each carrying its draft's guid.
 */
suspend fun DraftsRepository.loadCachesWithDrafts(): List<LiteGeocacheData> {
    val draftGuids = database.draftDao.getAllDrafts().associate { it.geoRefCode to it.guid }
    if (draftGuids.isEmpty()) return emptyList()
    return database.liteGeocacheDao.getGeocachesByCodes(draftGuids.keys.toList())
        .map { it.copy(draftGuid = draftGuids[it.liteGeocache.refCode]) }
}
