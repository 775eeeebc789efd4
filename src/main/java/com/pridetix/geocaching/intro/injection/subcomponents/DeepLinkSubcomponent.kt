package com.pridetix.geocaching.intro.injection.subcomponents

import com.pridetix.geocaching.intro.activities.DeepLinkActivity
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.presenters.DeepLinkPresenter
import app.achievement.TextInputPresenter
import dagger.Module
import dagger.Provides
import dagger.Subcomponent

/**
 * this subcomponent is used to inject presenters into their corresponding activities.
 */
@Subcomponent(modules = [DeepLinkSubcomponent.DeepLinkPresenterFactory::class])
interface DeepLinkSubcomponent {

    /**
     * factory for the [DeepLinkPresenter]
     */
    @Module
    class DeepLinkPresenterFactory {
        /**
         * Callers get only the TextInputPresenter interface. Each call builds a new
         * DeepLinkPresenter for the given user.
         */
        @Provides
        fun create(user: CurrentUser): TextInputPresenter = DeepLinkPresenter(user)
    }

    /**
     * injects dependencies into [DeepLinkActivity]
     */
    fun inject(activity: DeepLinkActivity)
}
