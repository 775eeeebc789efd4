package com.pridetix.geocaching.intro.database.geocaches

import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.launch

/**
 * Returns at once, and the write runs later on the IO dispatcher. If the scope is cancelled first,
 * the write may never happen.
 */
fun CoroutineScope.updateCorrectedCoords(geoRefCode: String, coordinate: Coordinate) {
    launch(Dispatchers.IO) {
        GeoDatabase.getInstance().geocacheStatusDao.updateLocation(
            geoRefCode,
            coordinate.latitude,
            coordinate.longitude
        )
    }
}
