/*
 * One static setter that stores a LogListPresenter in a PagingEducationActivity's logListPresenter
 * field.
 */
package com.pridetix.geocaching.intro.activities;

import app.achievement.LogListPresenter;

public final class PagingEducationInjector {

    public static void injectPagingState(
            final PagingEducationActivity instance,
            final LogListPresenter Presenter) {
        instance.logListPresenter = Presenter;
    }
}
