/*
 * Checks that TrackableCategory.fromId maps a known tab id to its category and falls back to
 * INVENTORY for an unknown one.
 */
package com.pridetix.geocaching.intro.trackables.inventory

import org.junit.Assert.assertEquals
import org.junit.Test

class TrackableCategoryTest {

    @Test
    fun tabIdSelectsItsCategory() {
        assertEquals(TrackableCategory.OWNED, TrackableCategory.fromId(2))
    }

    @Test
    fun unknownTabIdFallsBackToInventory() {
        assertEquals(TrackableCategory.INVENTORY, TrackableCategory.fromId(7))
    }
}
