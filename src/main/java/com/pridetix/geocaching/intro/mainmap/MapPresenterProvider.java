/*
 * Dagger factory that builds a MapPresenter on demand. It keeps a MapPresenterFactory directly and
 * five providers for the presenter's dependencies. Each get() resolves all five providers and
 * hands them to the factory, so every call yields whatever createPresenter returns for the current
 * flag state, with no caching here.
 */
package com.pridetix.geocaching.intro.mainmap;

import com.pridetix.geocaching.intro.fetch.GeocacheCollectionProvider;
import com.pridetix.geocaching.intro.fetch.GeocacheNavigator;
import com.pridetix.geocaching.intro.fetch.GeocacheSearcher;
import com.pridetix.geocaching.intro.fetch.SuggestionFlowState;
import com.pridetix.geocaching.intro.fetch.UserProfile;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

import javax.inject.Provider;

public final class MapPresenterProvider implements Factory<MapPresenter> {
    /**
     * Held as an instance rather than a Provider, so the same factory object serves every get().
     */
    private final MapFragmentInjector.MapPresenterFactory factory;
    private final Provider<UserProfile> user;
    private final Provider<GeocacheCollectionProvider> geocacheCollectionProvider;
    private final Provider<GeocacheSearcher> geocacheSearcher;
    private final Provider<SuggestionFlowState> suggestionFlowState;
    private final Provider<GeocacheNavigator> navigator;

    /**
     * Only stores its arguments; none is checked for null until get() uses it.
     */
    public MapPresenterProvider(
            MapFragmentInjector.MapPresenterFactory factory,
            Provider<UserProfile> user,
            Provider<GeocacheCollectionProvider> geocacheCollectionProvider,
            Provider<GeocacheSearcher> geocacheSearcher,
            Provider<SuggestionFlowState> suggestionFlowState,
            Provider<GeocacheNavigator> navigator) {
        this.factory = factory;
        this.user = user;
        this.geocacheCollectionProvider = geocacheCollectionProvider;
        this.geocacheSearcher = geocacheSearcher;
        this.suggestionFlowState = suggestionFlowState;
        this.navigator = navigator;
    }

    /**
     * Static counterpart of the constructor with the same parameter order.
     */
    public static Factory<MapPresenter> create(
            MapFragmentInjector.MapPresenterFactory factory,
            Provider<UserProfile> user,
            Provider<GeocacheCollectionProvider> geocacheCollectionProvider,
            Provider<GeocacheSearcher> geocacheSearcher,
            Provider<SuggestionFlowState> suggestionFlowState,
            Provider<GeocacheNavigator> navigator) {
        return new MapPresenterProvider(
                factory,
                user,
                geocacheCollectionProvider,
                geocacheSearcher,
                suggestionFlowState,
                navigator);
    }

    @Override
    public MapPresenter get() {
        // Providers are read in the order user, collection provider, searcher, flow state,
        // navigator, matching createPresenter's parameters; a null presenter from the factory
        // becomes a NullPointerException with the given message.
        return Preconditions.checkNotNull(
                factory.createPresenter(
                        user.get(),
                        geocacheCollectionProvider.get(),
                        geocacheSearcher.get(),
                        suggestionFlowState.get(),
                        navigator.get()),
                "Cannot return null from a non-@Nullable @Provides method");
    }
}
