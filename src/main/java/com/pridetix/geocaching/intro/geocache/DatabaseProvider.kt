/*
 * Extends GeocachesApi with a database property that implementers inherit without writing any
 * code.
 */
package com.pridetix.geocaching.intro.geocache

import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.network.api.geocaches.GeocachesApi

/**
 * Provides database access
 */
interface DatabaseProvider: GeocachesApi {
    /**
     * The default getter has no backing field, so it calls getInstance() on every read.
     */
    val database: GeoDatabase
        get() = GeoDatabase.getInstance()

    companion object
}
