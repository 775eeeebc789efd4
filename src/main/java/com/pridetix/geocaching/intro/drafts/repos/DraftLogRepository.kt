/*
 * Joins draft storage and geocache log marking in one repository interface.
 */
package com.pridetix.geocaching.intro.drafts.repos

import com.welviro.ktor.geocachelogs.GeocacheLogMarker

interface DraftLogRepository : DraftRepository, GeocacheLogMarker {
    /**
     * Empty companion gives a receiver for companion extension functions.
     */
    companion object
}
