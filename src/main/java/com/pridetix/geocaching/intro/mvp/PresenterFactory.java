/*
 * Static provider that builds the MapPresenter by calling the params object's createPresenter and
 * rejects a null result. Every argument except params goes through unchanged and in the same
 * order, so this parameter list must stay in step with createPresenter's signature.
 */
package com.pridetix.geocaching.intro.mvp;

import com.welviro.api.geocache.GeocacheService;
import com.pridetix.geocaching.intro.hitstream.BigQueryEventLogger;
import com.pridetix.geocaching.intro.model.GeocacheCollectionProvider;
import com.pridetix.geocaching.intro.model.GeocacheFetcher;
import com.pridetix.geocaching.intro.model.GeocacheNavigator;
import com.pridetix.geocaching.intro.model.SuggestionFlowState;
import com.pridetix.geocaching.intro.model.UserProfile;
import com.pridetix.geocaching.intro.storage.GeocacheDatabaseHelper;
import com.pridetix.geocaching.intro.storage.OnboardingPrefs;
import com.pridetix.geocaching.intro.storage.UserPreferences;
import com.pridetix.geocaching.intro.util.Toggleable;

public final class PresenterFactory implements g.a.a {
    public static MapPresenter providePresenter(MapSubcomponent.AchievementParams params, GeocacheNavigator navigator, UserProfile user, GeocacheService service, BigQueryEventLogger bigQuery, GeocacheFetcher geocacheFetcher, GeocacheDatabaseHelper connector, GeocacheCollectionProvider listProvider, Toggleable settings, UserPreferences userPreferences, OnboardingPrefs onboardingPrefs, SuggestionFlowState state) {
        final MapPresenter presenter = params.createPresenter(navigator, user, service, bigQuery, geocacheFetcher, connector, listProvider, settings, userPreferences, onboardingPrefs, state);
        // Dagger's checkNotNull throws a NullPointerException with this message when
        // createPresenter returns null, so a consumer never gets a null presenter.
        dagger.internal.Preconditions.checkNotNull(presenter, "Cannot return null from a non-@Nullable @Provides method");
        return presenter;
    }
}
