package com.pridetix.geocaching.intro.injection.subcomponents

import com.pridetix.geocaching.intro.activities.PagingEducationActivity
import com.pridetix.geocaching.intro.mvp.EducationPage
import app.achievement.LogListPresenter
import app.prefs.UserPrefs
import ui.presenter.IntroPagePresenter
import dagger.Module
import dagger.Provides
import dagger.Subcomponent

/**
 * this subcomponent is used to inject presenters into paging education activities.
 */
@Subcomponent(modules = [PagingEducationSubcomponent.PagingEducationFactory::class])
interface PagingEducationSubcomponent {

    /**
     * Factory for [IntroPagePresenter]
     *
     * @property pages is a list of [EducationPage] to be displayed to the users
     */
    @Module
    class PagingEducationFactory(private val pages: List<EducationPage>) {

        /**
         * The page list is fixed when the factory is built, so every presenter from one factory
         * gets the same pages. An empty list is passed through as is.
         */
        @Provides
        fun create(userSharedPrefs: UserPrefs): LogListPresenter {
            return IntroPagePresenter(pages, userSharedPrefs)
        }
    }

    /**
     * inject dependencies into [PagingEducationActivity]
     */
    fun inject(activity: PagingEducationActivity)
}
