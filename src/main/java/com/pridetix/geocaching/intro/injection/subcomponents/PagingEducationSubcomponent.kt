package com.pridetix.geocaching.intro.injection.subcomponents

import com.pridetix.geocaching.intro.activities.PagingEducationActivity
import com.pridetix.geocaching.intro.mvp.EducationPage
import app.achievement.LogListPresenter
import app.prefs.UserPrefs
import ui.presenter.IntroPagePresenter

/**
 * this subcomponent is used to inject presenters into paging education activities.
 */
interface PagingEducationSubcomponent {

    /**
     * Factory for [IntroPagePresenter]
     *
     * @property pages is a list of [EducationPage] to be displayed to the users
     */
    class PagingEducationFactory(private val pages: List<EducationPage>) {

        /**
         * The page list is fixed when the factory is built, so every presenter from one factory
         * gets the same pages. An empty list is passed through as is.
         */
        fun create(userSharedPrefs: UserPrefs): LogListPresenter {
            return IntroPagePresenter(pages, userSharedPrefs)
        }
    }

    /**
     * inject dependencies into [PagingEducationActivity]
     */
    fun inject(activity: PagingEducationActivity)
}
