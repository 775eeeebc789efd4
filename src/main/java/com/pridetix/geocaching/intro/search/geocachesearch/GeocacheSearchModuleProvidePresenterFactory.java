/*
 * Exposes the search module's presenter binding as a static method. It calls the module's
 * providePresenter with the fetcher and onboarding preferences, then passes the result through
 * f_2.d before returning it.
 */
package com.pridetix.geocaching.intro.search.geocachesearch;

import com.pridetix.geocaching.intro.model.GeocacheFetcher;

import app.database.OnboardingPreferences;

import mvp.GeocacheSearchView;
import mvp.SearchPresenter;

import v5.f_2;

import z6.a_2;

public final class GeocacheSearchModuleProvidePresenterFactory implements a_2<SearchPresenter<GeocacheSearchView>> {
    public static SearchPresenter<GeocacheSearchView> providePresenter(GeocacheSearchComponent.GeocacheSearchModule geocacheSearchModule, GeocacheFetcher geocacheFetcher, OnboardingPreferences onboardingPreferences) {
        return f_2.d(geocacheSearchModule.providePresenter(geocacheFetcher, onboardingPreferences));
    }
}
