/*
 * One static setter that stores a UserSearchPresenter in a GeocacheNoteActivity's
 * userSearchPresenter field, overwriting any earlier value.
 */
package com.pridetix.geocaching.intro.activities;

import app.achievement.UserSearchPresenter;

public final class GeocacheNoteInjector {

    public static
    void injectNoteRepo(final GeocacheNoteActivity instance,
                        final UserSearchPresenter Repo) {
        instance.userSearchPresenter = Repo;
    }
}
