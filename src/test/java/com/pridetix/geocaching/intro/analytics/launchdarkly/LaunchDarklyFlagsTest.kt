package com.pridetix.geocaching.intro.analytics.launchdarkly

import com.pridetix.geocaching.intro.network.utils.NetworkFailure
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

    @Test
    fun nonDebugSyncBeforeAnyDebugSyncMakesNoRequest() = runBlocking {
        assertEquals(ApiResult.Failure(NetworkFailure.TooManyRequests), LaunchDarkly.syncFlags(false))
    }
}
