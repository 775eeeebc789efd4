package com.pridetix.geocaching.intro.injection.subcomponents

import com.pridetix.geocaching.intro.activities.GeocacheNoteActivity
import app.database.GeocacheNoteRepository
import app.achievement.UserSearchPresenter
import ui.presenter.GeocacheNotePresenter

/**
 * this subcomponent is used to inject presenters into their corresponding activities.
 */
interface GeocacheNoteSubcomponent {

    /** factory to be able to make a [GeocacheNotePresenter] for a given geocache code
     */
    class GeocacheNoteFactory(private val geocacheCode: String) {

        /**
         * The factory holds the geocache code, but the presenter takes the repository first and
         * the code second.
         */
        fun create(db: GeocacheNoteRepository): UserSearchPresenter {
            return GeocacheNotePresenter(db, geocacheCode)
        }
    }

    /**
     * injects dependencies into [GeocacheNoteActivity]
     */
    fun inject(activity: GeocacheNoteActivity)
}
