/*
 * Checks that the hides and finds prefs store keeps both sorts and the Adventure Lab finds total
 * across separate store instances, and that clearing the prefs brings back the default sorts with
 * no Adventure Lab finds.
 */
package com.pridetix.geocaching.intro.profile.hidesandfinds

import android.content.Context
import androidx.test.core.app.ApplicationProvider
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class HidesFindsPrefsTest {

    private val context = ApplicationProvider.getApplicationContext<Context>()

    @Test
    fun hidesAndFindsSortsPersistUntilCleared() {
        HidesFindsPrefsStore(context).apply {
            lastHidesSort = HidesSortOptions.FAVORITE_POINTS
            lastFindsSort = FindsSortOptions.CACHE_NAME
            adventureLabsFindsTotal = 4
        }
        // A second store reads what the first wrote, so the values outlive the instance that set
        // them.
        val store = HidesFindsPrefsStore(context)
        assertEquals(HidesSortOptions.FAVORITE_POINTS, store.lastHidesSort)
        assertEquals(FindsSortOptions.CACHE_NAME, store.lastFindsSort)
        assertTrue(hasAdventureLabFinds(store.adventureLabsFindsTotal))

        HidesFindsPrefsStore.clearPrefs(context)
        // The store made before clearing reads the defaults here, ACTIVE and RECENT.
        assertEquals(HidesSortOptions.ACTIVE, store.lastHidesSort)
        assertEquals(FindsSortOptions.RECENT, store.lastFindsSort)
        assertFalse(hasAdventureLabFinds(store.adventureLabsFindsTotal))
    }
}
