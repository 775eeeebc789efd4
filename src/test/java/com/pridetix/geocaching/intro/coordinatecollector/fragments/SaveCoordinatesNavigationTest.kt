package com.pridetix.geocaching.intro.coordinatecollector.fragments

import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SaveCoordinatesNavigationTest {

    @Test
    fun collectedCoordinateReachesTheSaveScreen() {
        val directions = CoordinateCollectorDirections.createSaveCoordinates(
            47.6f, -122.3f, 4.5f, 12, "Trailhead", "2026-12-17", 0, "g-1", true, false, "by the gate"
        )

        val args = SaveCoordinatesFragmentArgs.fromBundle(directions.arguments)

        assertEquals(
            SaveCoordinatesFragmentArgs(
                47.6f, -122.3f, 4.5f, 12, "Trailhead", "2026-12-17", 0, "g-1", true, false, "by the gate"
            ),
            args
        )
    }
}
