/*
 * Adds geocache results to the shared search contract: a matched code with its type and onboarding
 * prefs, a typed search error, or an empty-results state.
 */
package com.pridetix.geocaching.intro.mvp;

import com.pridetix.geocaching.intro.storage.OnboardingPrefs;
import com.pridetix.geocaching.intro.types.LegacyGeocache;

public interface GeocacheSearchView extends SearchView {

    void showGeocache(String code, LegacyGeocache.GeocacheType geocacheType, OnboardingPrefs onboardingPrefs);

    void showSearchError(SearchMvp.GeocacheSearchError error);

    void showNoResults();
}
