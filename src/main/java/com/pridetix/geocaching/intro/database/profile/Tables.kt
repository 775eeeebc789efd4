package com.pridetix.geocaching.intro.database.profile

/**
 * Names of the Room tables that the profile DAOs' queries read, as GeoDatabase creates them.
 */
object Tables {
    const val HIDES = "hides"
    const val LITE_GEOCACHE = "lite_geocaches"
}
