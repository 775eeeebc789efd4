package com.pridetix.geocaching.intro.injection.subcomponents

import com.pridetix.geocaching.intro.activities.LocationPromptActivity
import com.pridetix.geocaching.intro.location.LocationMonitor
import app.achievement.LocationSettingsPresenter as LocationPromptPresenter
import ui.presenter.LocationSettingsPresenter
import dagger.Module
import dagger.Provides
import dagger.Subcomponent

/**
 * this subcomponent is used to inject presenters into its corresponding activity with the
 * proper configs needed by it.
 */
@Subcomponent(modules = [LocationPromptSubcomponent.LocationPromptFactory::class])
interface LocationPromptSubcomponent {

    /**
     * Factory to get a [LocationSettingsPresenter]
     */
    @Module
    class LocationPromptFactory(
        private val promptFlag: Boolean,
        private val rationaleFlag: Boolean
    ) {

        /**
         * Both flags are fixed when the factory is built and passed on unchanged after the
         * monitor. They are the same type, so swapping promptFlag and rationaleFlag here or in the
         * constructor still compiles.
         */
        @Provides
        fun create(
            monitor: LocationMonitor
        ): LocationPromptPresenter = LocationSettingsPresenter(
            monitor,
            promptFlag,
            rationaleFlag
        )
    }

    /**
     * inject dependencies into [LocationPromptActivity]
     */
    fun inject(activity: LocationPromptActivity)
}
