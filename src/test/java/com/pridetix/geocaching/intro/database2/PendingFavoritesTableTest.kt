/*
 * Checks the pending-favorites table on an in-memory SQLite database: two favorites go in, one is
 * deleted by its cache code, and reading back returns what remains as code-and-number pairs.
 */
package com.pridetix.geocaching.intro.database2

import android.database.sqlite.SQLiteDatabase
import android.util.Pair
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class PendingFavoritesTableTest {
    @Test
    fun favoritesAreStoredReadBackAndDeletedByCode() {
        val db = SQLiteDatabase.create(null)
        PendingFavoritesTable.createTable(db)
        PendingFavoritesTable.insertFavorite(db, "GC1", 0)
        PendingFavoritesTable.insertFavorite(db, "GC2", 3)

        PendingFavoritesTable.deleteFavorite(db, "GC1")

        // Only GC2 with its 3 remains, since deleteFavorite takes just the code.
        assertEquals(listOf(Pair("GC2", 3)), PendingFavoritesTable.getFavorites(db))
    }
}
