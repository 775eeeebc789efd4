/*
 * Declares the injection hook for NeoMapFragment and holds the factory that picks which map
 * presenter implementation to build. The choice is made from a feature flag each time
 * createPresenter runs, and both branches receive the same five dependencies.
 */
package com.pridetix.geocaching.intro.mainmap;

import com.pridetix.geocaching.intro.launchdarkly.FeatureFlag;
import com.pridetix.geocaching.intro.launchdarkly.FeatureFlagStore;
import com.pridetix.geocaching.intro.fetch.GeocacheCollectionProvider;
import com.pridetix.geocaching.intro.fetch.GeocacheNavigator;
import com.pridetix.geocaching.intro.fetch.GeocacheSearcher;
import com.pridetix.geocaching.intro.fetch.SuggestionFlowState;
import com.pridetix.geocaching.intro.fetch.UserProfile;

public interface MapFragmentInjector {
    void injectInto(NeoMapFragment fragment);
    /**
     * Nested in an interface, so it is implicitly public and static; it keeps no state and can be
     * created freely.
     */
    class MapPresenterFactory {
        public MapPresenter createPresenter(UserProfile user,
                                            GeocacheCollectionProvider geocacheCollectionProvider,
                                            GeocacheSearcher geocacheSearcher,
                                            SuggestionFlowState suggestionFlowState,
                                            GeocacheNavigator navigator) {
            // Flag on gives a MapSlugPresenter, flag off a NavigatorMapPresenter; because the flag
            // is read at every call, a presenter already built keeps its type after the flag
            // changes.
            if (FeatureFlagStore.Companion.isFeatureFlagOn(
                    FeatureFlag.IS_ELIGIBLE_FOR_DISCOUNTED_UPSELL
            )) {
                return new MapSlugPresenter(
                        user,
                        geocacheCollectionProvider,
                        geocacheSearcher,
                        suggestionFlowState,
                        navigator
                );
            } else {
                return new NavigatorMapPresenter(
                        user,
                        geocacheCollectionProvider,
                        geocacheSearcher,
                        suggestionFlowState,
                        navigator
                );
            }
        }
    }
}
