/*
 * Lets any implementer of the geocaches API also get a GeoDatabase through a default getter.
 */
package com.pridetix.geocaching.intro.search

import com.pridetix.geocaching.intro.database.GeoDatabase
import com.pridetix.geocaching.intro.network.api.geocaches.GeocachesApi

interface GeoDatabaseProvider: GeocachesApi {

  fun getDatabase(): GeoDatabase = GeoDatabase.getInstance()

  companion object

}
