/*
 * Dagger subcomponent that builds a GeocacheLoadPresenter and injects it into
 * GeocacheAttributesActivity as a GeocacheListPresenter. The module is constructed with a
 * reference code, so each subcomponent instance serves one geocache. The database helper and
 * analytics repo are not provided here, so they must be resolvable from the enclosing component's
 * graph.
 */
package com.pridetix.geocaching.intro.injection.subcomponents

import com.pridetix.geocaching.intro.activities.GeocacheAttributesActivity
import com.pridetix.geocaching.intro.analytics.firebase.AnalyticsRepo
import app.database.GeocacheDatabaseHelper
import app.achievement.GeocacheListPresenter
import ui.presenter.GeocacheLoadPresenter
import dagger.Module
import dagger.Provides
import dagger.Subcomponent

/**
 * this subcomponent is used to inject presenters into their corresponding activities.
 */
@Subcomponent(modules = [GeocacheAttributesSubcomponent.GeocacheAttributesFactory::class])
interface GeocacheAttributesSubcomponent {

    /**
     * factory for the [GeocacheLoadPresenter]
     */
    @Module
    class GeocacheAttributesFactory(private val referenceCode: String) {
        /**
         * Returns the presenter under the GeocacheListPresenter type, so injection sites must
         * request that interface; the stored referenceCode is passed first, ahead of the
         * Dagger-supplied dependencies.
         */
        @Provides
        fun create(
            db: GeocacheDatabaseHelper,
            analyticsRepo: AnalyticsRepo
        ): GeocacheListPresenter = GeocacheLoadPresenter(referenceCode, db, analyticsRepo)
    }

    /**
     * injects dependencies into [GeocacheAttributesActivity]
     */
    fun inject(activity: GeocacheAttributesActivity)
}
