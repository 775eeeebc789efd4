/*
 * Checks that a SummaryCard bound to one cache and then another shows the same distance as a new
 * card bound only to the second cache. cache builds a MapItem.Cache at the given latitude and
 * longitude 0 from fixed lite data. The test sets CacheDownloader.selectedLatLng to 0,0, so the
 * only input that changes the distance is the latitude.
 */
package com.pridetix.geocaching.intro.views

import android.view.ContextThemeWrapper
import android.view.View
import android.widget.TextView
import androidx.test.core.app.ApplicationProvider
import app.map.pins.MapItem
import app.state.CacheDownloader
import com.google.android.gms.maps.model.LatLng
import com.pridetix.geocaching.intro.R
import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheData
import com.pridetix.geocaching.intro.database.geocaches.LiteGeocacheEntity
import com.pridetix.geocaching.intro.database.geocaches.UserGeocacheDataEntity
import com.pridetix.geocaching.intro.geocache.model.CacheSize
import com.pridetix.geocaching.intro.geocache.model.CacheType
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.network.api.geocaches.Coordinate
import com.pridetix.geocaching.intro.network.api.geocaches.LiteGeocache
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class SummaryCardTest {

    /**
     * Only the code and latitude vary between calls, so the two caches differ in distance and in
     * nothing else that the card shows.
     */
    private fun cache(code: String, latitude: Double) = MapItem.Cache(
        LiteGeocacheData(
            LiteGeocacheEntity(
                refCode = code, name = code, difficulty = 1.5f, terrain = 2f, favoritePoints = 0, trackableCount = 0,
                cacheType = CacheType.TRADITIONAL, containerType = CacheSize.MICRO,
                state = LiteGeocache.GeocacheStatus(isLocked = false, isArchived = false, isPremiumOnly = false,
                    isAvailable = true, isPublished = true, isHighlyFavorited = false),
                postedCoordinates = Coordinate(latitude, 0.0),
                owner = LiteGeocache.GeocacheOwnerSummary("PR1", "someone"), geotourInfo = null, timeAdded = 0L
            ),
            UserGeocacheDataEntity(geocacheRefCode = code, foundDate = null, dnfDate = null, willAttendDate = null,
                correctedCoordinates = null, favorited = false, isUnlocked = true),
            null
        )
    )

    @Test
    fun aSecondCacheShowsItsOwnDistance() {
        val context = ContextThemeWrapper(
            ApplicationProvider.getApplicationContext(),
            com.google.android.material.R.style.Theme_MaterialComponents_Light
        )
        // selectedLatLng is shared static state, and setting it before any bind gives both cards
        // the same origin. At 0.01° GC1 is about 1.1 km away, and at 0.05° GC2 is about 5.6 km
        // away.
        CacheDownloader.selectedLatLng = LatLng(0.0, 0.0)
        // The distance is read from the first footer text inside the unlocked tray, which these
        // caches use because they are unlocked.
        fun distanceShown(card: SummaryCard) =
            card.findViewById<View>(R.id.unlocked_tray).findViewById<TextView>(R.id.unified_list_footer_text_0).text.toString()
        val fresh = SummaryCard(context, null).apply { bind(CurrentUser(), cache("GC2", 0.05), emptyList()) }
        // The reused card shows GC1 first, so a GC1 distance left over after the rebind to GC2
        // would no longer match the fresh card.
        val reused = SummaryCard(context, null).apply {
            bind(CurrentUser(), cache("GC1", 0.01), emptyList())
            bind(CurrentUser(), cache("GC2", 0.05), emptyList())
        }
        // Comparing two cards, rather than against a fixed string, keeps unit and number
        // formatting out of the assertion.
        assertEquals(distanceShown(fresh), distanceShown(reused))
    }
}
