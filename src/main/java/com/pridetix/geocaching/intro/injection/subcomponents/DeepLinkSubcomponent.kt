package com.pridetix.geocaching.intro.injection.subcomponents

import com.pridetix.geocaching.intro.activities.DeepLinkActivity
import com.pridetix.geocaching.intro.model.CurrentUser
import com.pridetix.geocaching.intro.presenters.DeepLinkPresenter
import app.achievement.TextInputPresenter

/**
 * this subcomponent is used to inject presenters into their corresponding activities.
 */
interface DeepLinkSubcomponent {

    /**
     * factory for the [DeepLinkPresenter]
     */
    class DeepLinkPresenterFactory {
        /**
         * Callers get only the TextInputPresenter interface. Each call builds a new
         * DeepLinkPresenter for the given user.
         */
        fun create(user: CurrentUser): TextInputPresenter = DeepLinkPresenter(user)
    }

    /**
     * injects dependencies into [DeepLinkActivity]
     */
    fun inject(activity: DeepLinkActivity)
}
