/*
 * Checks GridAdapter, which turns a stats object built from a UserStatsResponse into a 10 by 10
 * grid: a blank corner, a header row and column of labels from 1.0 to 5.0 in steps of 0.5, and 81
 * count cells. The tests cover cell values, the text shown for counts, and that only the first
 * populate call fills the grid.
 */
package com.pridetix.geocaching.intro.statistics.melsalia

import android.widget.FrameLayout
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import com.pridetix.geocaching.intro.network.api.stats.Streak
import com.pridetix.geocaching.intro.network.api.stats.UserStatsResponse
import com.pridetix.geocaching.intro.statistics.toStats
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class GridAdapterTest {

    private fun stats(counts: List<Int>) = UserStatsResponse(
        UserStatsResponse.DifficultyTerrainStatistics(2.5f, 1.5f, counts),
        true,
        UserStatsResponse.StreakStatistics(Streak(3), Streak(12))
    ).toStats()

    @Test
    fun findsGridShowsLabelsAndCountsFromTheStats() {
        val adapter = GridAdapter(40, 50)
        // 81 counts fill the 9 by 9 body; index 11 (row 1, column 1) gets 1500, index 12 gets 3.
        adapter.populate(stats(listOf(1500, 3) + List(79) { 0 }))
        val parent = FrameLayout(ApplicationProvider.getApplicationContext())

        assertEquals(100, adapter.count)
        assertTrue(adapter.getItem(0) is CellType.BlankCellType)
        // Index 2 is the second header label, 1.0 + 0.5; index 90 starts the last row, 1.0 + 8 ×
        // 0.5 = 5.0.
        assertEquals(1.5, adapter.getItem(2).value)
        assertEquals(5.0, adapter.getItem(90).value)
        // A count above 999 is capped in the text as "999+".
        assertEquals("999+", (adapter.getView(11, null, parent) as TextView).text.toString())
        assertEquals("3", (adapter.getView(12, null, parent) as TextView).text.toString())
    }

    @Test
    fun laterStatsDoNotRebuildTheGrid() {
        val adapter = GridAdapter(40, 50)
        adapter.populate(stats(List(81) { 1 }))
        adapter.populate(stats(List(81) { 7 }))
        // Cell 11 still holds the first call's count.
        assertEquals(1, adapter.getItem(11).value)
    }

    // A recycled cell view shows the cell it is given, not the one it showed before.
    @Test
    fun recycledCellShowsItsOwnCount() {
        val adapter = GridAdapter(40, 50)
        adapter.populate(stats(listOf(1500, 3) + List(79) { 0 }))
        val parent = FrameLayout(ApplicationProvider.getApplicationContext())
        // This view shows "999+"; passing it back for cell 12 must rebind it.
        val recycled = adapter.getView(11, null, parent)
        assertEquals("3", (adapter.getView(12, recycled, parent) as TextView).text.toString())
    }
}
