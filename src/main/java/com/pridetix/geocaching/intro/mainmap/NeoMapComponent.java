/*
 * Declares injection of a NeoMapFragment and supplies a Factory that chooses the MapEventHandler
 * implementation from a feature flag.
 */
package com.pridetix.geocaching.intro.mainmap;

import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarkly;
import com.pridetix.geocaching.intro.analytics.launchdarkly.LaunchDarklyFlag;
import com.pridetix.geocaching.intro.model.GeocacheCollectionProvider;
import com.pridetix.geocaching.intro.model.GeocacheNavigator;
import com.pridetix.geocaching.intro.model.GeocacheSearcher;
import com.pridetix.geocaching.intro.model.SuggestionFlowState;
import com.pridetix.geocaching.intro.model.UserProfile;

public interface NeoMapComponent {

    void inject(NeoMapFragment fragment);

    class Factory {

        /**
         * Builds a new presenter on every call. Both branches receive the same five arguments in
         * the same order, so only the chosen class differs.
         */
        public MapEventHandler create(UserProfile profile, GeocacheCollectionProvider geocacheProvider, GeocacheSearcher geocacheSearcher, SuggestionFlowState suggestionFlowState, GeocacheNavigator navigator) {
            MapEventHandler mainMapPresenter;
            // When LaunchDarkly.c_3.v returns true for IS_ELIGIBLE_FOR_DISCOUNTED_UPSELL, a
            // SlugPresenter is built; otherwise a NavigatorMapPresenter is built. The flag is
            // checked only here, so a presenter already made keeps its class.
            if (LaunchDarkly.c_3.v(LaunchDarklyFlag.IS_ELIGIBLE_FOR_DISCOUNTED_UPSELL)) {
                mainMapPresenter = new SlugPresenter(profile, geocacheProvider, geocacheSearcher, suggestionFlowState, navigator);
            } else {
                mainMapPresenter = new NavigatorMapPresenter(profile, geocacheProvider, geocacheSearcher, suggestionFlowState, navigator);
            }
            return mainMapPresenter;
        }
    }
}
