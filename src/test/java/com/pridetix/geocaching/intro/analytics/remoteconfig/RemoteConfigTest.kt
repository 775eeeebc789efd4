/*
 * Runs remote config setup and a fetch with no server values behind them, then checks the
 * defaults: the satellite map type and a shop link presentation of true with no value.
 */
package com.pridetix.geocaching.intro.analytics.remoteconfig

import com.pridetix.geocaching.intro.map.type.MapType
import org.junit.Assert.assertEquals
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner

@RunWith(RobolectricTestRunner::class)
class RemoteConfigTest {

    @Test
    fun withoutServerValuesMapIsSatelliteAndShopLinkHidden() {
        RemoteConfig.setup()
        RemoteConfig.fetchRemoteConfig()
        assertEquals(MapType.SATELLITE, RemoteConfig.getDefaultMapType())
        assertEquals(ShopLinkPresentation(true, null), RemoteConfig.getShopLinkPresentation())
    }
}
