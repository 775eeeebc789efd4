/*
 * Dagger subcomponent that injects DebugCampaignsResponseFragment. Its module supplies the
 * presenter by wrapping the injected GeoClient in a CampaignsApi.
 */
package com.pridetix.geocaching.intro.debug

import com.pridetix.geocaching.intro.network.GeoClient
import com.pridetix.geocaching.intro.network.api.campaigns.CampaignsApi
import dagger.Module
import dagger.Provides
import dagger.Subcomponent

@Subcomponent(modules = [DebugCampaignsInjector.PresenterFactory::class])
interface DebugCampaignsInjector {
    fun inject(fragment: DebugCampaignsResponseFragment)

    @Module
    class PresenterFactory {
        @Provides
        fun create(geoClient: GeoClient): DebugCampaignsBasePresenter {
            // The provider has no scope annotation, so each request builds a new presenter and a
            // new CampaignsApi.
            return DebugCampaignsResponsePresenter(CampaignsApi(geoClient))
        }
    }
}
