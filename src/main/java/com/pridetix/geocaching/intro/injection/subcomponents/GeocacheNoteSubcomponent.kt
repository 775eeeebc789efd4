package com.pridetix.geocaching.intro.injection.subcomponents

import com.pridetix.geocaching.intro.activities.GeocacheNoteActivity
import app.database.GeocacheNoteRepository
import app.achievement.UserSearchPresenter
import ui.presenter.GeocacheNotePresenter
import dagger.Module
import dagger.Provides
import dagger.Subcomponent

/**
 * this subcomponent is used to inject presenters into their corresponding activities.
 */
@Subcomponent(modules = [GeocacheNoteSubcomponent.GeocacheNoteFactory::class])
interface GeocacheNoteSubcomponent {

    /** factory to be able to make a [GeocacheNotePresenter] for a given geocache code
     */
    @Module
    class GeocacheNoteFactory(private val geocacheCode: String) {

        /**
         * The factory holds the geocache code, but the presenter takes the repository first and
         * the code second.
         */
        @Provides
        fun create(db: GeocacheNoteRepository): UserSearchPresenter {
            return GeocacheNotePresenter(db, geocacheCode)
        }
    }

    /**
     * injects dependencies into [GeocacheNoteActivity]
     */
    fun inject(activity: GeocacheNoteActivity)
}
