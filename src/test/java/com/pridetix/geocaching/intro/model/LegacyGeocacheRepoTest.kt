package com.pridetix.geocaching.intro.model

import com.pridetix.geocaching.intro.AppComponentHolder
import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.services.ListDownloadService
import com.pridetix.geocaching.intro.signInAna
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import com.pridetix.geocaching.intro.types.LegacyGeocache
import com.pridetix.geocaching.intro.util.ApiResult
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

// Loading a geocache whose full record is stored hands the stored record to the caller before the server's answer.
@RunWith(RobolectricTestRunner::class)
class LegacyGeocacheRepoTest {

    private val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }

    @After
    fun tearDown() {
        System.clearProperty("geo.api.url")
        standIn.stop()
    }

    @Test
    fun aStoredGeocacheIsDeliveredBeforeTheServerResult() = runBlocking {
        signInAna()
        // The service is only built so Dagger can inject it; the repo is taken from its injected
        // field.
        val repo = ListDownloadService().also { AppComponentHolder.component.inject(it) }.legacyGeocacheRepo
        // the fetch stores the full record
        assertTrue(repo.fetchLegacyCacheFromServer("GC1001") is ApiResult.Success)

        val results = mutableListOf<ApiResult<LegacyGeocache, NetworkFailure>>()
        // The callback can fire more than once, and each delivery is appended.
        repo.loadGeocache("GC1001") { results.add(it) }

        // There are two deliveries, and only the first is checked for its code.
        assertEquals(2, results.size)
        assertEquals("GC1001", (results.first() as ApiResult.Success).value.code)
    }
}
