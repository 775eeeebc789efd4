/*
 * Generic static setters that place a search presenter and an experimental feature preferences
 * object into a BaseSearchActivity's fields; the presenter must use the same SearchView type V as
 * the activity.
 */
package com.pridetix.geocaching.intro.search;

import app.achievement.SearchPresenter;
import app.achievement.SearchView;

import app.prefs.ExperimentalFeaturePrefs;

public final class BaseSearchActivityMembersInjector<V extends SearchView> {
    public static <V extends SearchView> void injectPresenter(BaseSearchActivity<V> instance, SearchPresenter<V> presenter) {
        instance.presenter = presenter;
    }

    public static <V extends SearchView> void injectHelper(BaseSearchActivity<V> instance, ExperimentalFeaturePrefs helper) {
        instance.helper = helper;
    }
}
