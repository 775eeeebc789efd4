/*
 * Dagger factory that builds the OnboardingPresenter by passing ten dependencies to a
 * PresenterFactory's createPresenter and checking that the result is not null.
 */
package com.pridetix.geocaching.intro.onboarding;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import com.pridetix.geocaching.intro.location.LocationMonitor;
import com.pridetix.geocaching.intro.model.CurrentUser;
import com.pridetix.geocaching.intro.network.api.geocaches.GeocacheApi;
import com.pridetix.geocaching.intro.search.SearchRepository;
import com.pridetix.geocaching.intro.util.NetworkMonitor;

import app.database.GeocacheDatabaseHelper;

import app.prefs.FtueSuggestionPrefs;
import app.prefs.UserMapPrefs;

import app.remoteconfig.RemoteConfigDebugPrefs;

import app.state.ItemsStateHolder;

public final class OnboardingPresenterFactory implements Factory<OnboardingPresenter> {

    /**
     * Passes arguments through unchanged and in the same order, so adding a dependency means
     * changing this signature and the createPresenter call together.
     */
    public static OnboardingPresenter create(OnboardingFactories.PresenterFactory factory, GeocacheDatabaseHelper geocacheDatabaseHelper, LocationMonitor locationMonitor, CurrentUser currentUser, NetworkMonitor networkMonitor, UserMapPrefs userMapPrefs, FtueSuggestionPrefs ftueSuggestionPrefs, RemoteConfigDebugPrefs remoteConfigDebugPrefs, SearchRepository searchRepository, GeocacheApi geocacheApi, ItemsStateHolder itemsStateHolder) {
        // checkNotNullFromProvides throws a NullPointerException if createPresenter returns null,
        // so a null presenter fails here instead of at its first use.
        return Preconditions.checkNotNullFromProvides(factory.createPresenter(geocacheDatabaseHelper, locationMonitor, currentUser, networkMonitor, userMapPrefs, ftueSuggestionPrefs, remoteConfigDebugPrefs, searchRepository, geocacheApi, itemsStateHolder));
    }
}
