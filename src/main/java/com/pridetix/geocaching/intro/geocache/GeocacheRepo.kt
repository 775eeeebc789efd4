/*
 * Looks up geocaches by reference code in the local lite-cache table and sends favorite-point
 * changes to the network API. Reads use the database DAO and writes use the API, with no other
 * shared state.
 */
package com.pridetix.geocaching.intro.geocache

import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheData
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheApi
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.util.toLegacyGeocache

class GeocacheRepo(private val database: GeoDatabase, private val geocacheApi: GeocacheApi) {

    /**
     * Returns null when no row matches the code; otherwise it converts the stored row to the
     * legacy model.
     */
    suspend fun legacyCacheFromLiteData(code: String): LegacyGeocache? =
        database.liteGeocacheDao.getGeocacheByCode(code)?.toLegacyGeocache()

    suspend fun getLiteGeocache(code: String): LiteGeocacheData? =
        database.liteGeocacheDao.getGeocacheByCode(code)

    suspend fun addFavoritePointToCache(code: String) =
        geocacheApi.addFavoritePoint(code)

    suspend fun removeFavoritePointFromCache(code: String) =
        geocacheApi.removeFavoritePoint(code)


    companion object
}
