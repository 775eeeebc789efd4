/*
 * Declares an injection point for SouvenirListActivity, and a Builder whose createPresenter wraps
 * a SouvenirRepo in a new SouvenirListPresenter, returned as a SouvenirPresenter.
 */
package com.pridetix.geocaching.intro.injection.subcomponents;

import com.pridetix.geocaching.intro.activities.SouvenirListActivity;
import com.pridetix.geocaching.intro.presenters.SouvenirListPresenter;
import com.pridetix.geocaching.intro.souvenirs.SouvenirRepo;

import mvp.SouvenirPresenter;

public interface ActivitySubcomponent {

    void inject(SouvenirListActivity activity);

    class Builder {
        /**
         * Each call builds a new presenter around the given repo, with no caching.
         */
        SouvenirPresenter createPresenter(SouvenirRepo repo) {
            return new SouvenirListPresenter(repo);
        }
    }
}
