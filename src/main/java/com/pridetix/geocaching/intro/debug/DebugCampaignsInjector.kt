package com.pridetix.geocaching.intro.debug

interface DebugCampaignsInjector {
    fun inject(fragment: DebugCampaignsResponseFragment)

    /**
     * Each call builds a new presenter; no instance is shared.
     */
    class PresenterFactory {
        fun create(): DebugCampaignsBasePresenter {
            return DebugCampaignsResponsePresenter()
        }
    }
}
