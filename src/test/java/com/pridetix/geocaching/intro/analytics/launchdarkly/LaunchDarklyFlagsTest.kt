package com.pridetix.geocaching.intro.analytics.launchdarkly

import com.pridetix.geocaching.intro.network.utils.NetworkFailure
import com.pridetix.geocaching.intro.stubserver.ApiStandIn
import com.pridetix.geocaching.intro.util.ApiResult
import kotlinx.coroutines.runBlocking
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment

@RunWith(RobolectricTestRunner::class)
class LaunchDarklyFlagsTest {

    @Before
    fun setUp() {
        LaunchDarkly.setup(RuntimeEnvironment.getApplication())
    }

    @Test
    fun debugOverrideDecidesAFlagThatWasNeverSynced() {
        assertFalse(isFlagEnabled(LaunchDarklyFlag.STATISTICS))
        LaunchDarkly.overrideBooleanFlag(LaunchDarklyFlag.STATISTICS, true)
        assertTrue(LaunchDarklyFlag.STATISTICS.isEnabled())
    }

    // A fresh process start (no sync made yet, as lastSyncTime is kept in memory only): a non-debug sync asks the
    // server, here the stand-in, which answers a caller who isn't signed in with 401.
    @Test
    fun nonDebugSyncOnAFreshStartAsksTheServer() = runBlocking {
        LaunchDarkly::class.java.getDeclaredField("lastSyncTime").apply { isAccessible = true }.set(null, null)
        val standIn = ApiStandIn.start().also { System.setProperty("geo.api.url", it.baseUrl()) }
        try {
            assertEquals(ApiResult.Failure(NetworkFailure.Unauthorized), LaunchDarkly.syncFlags(false))
        } finally {
            System.clearProperty("geo.api.url")
            standIn.stop()
        }
    }
}
