/*
 * Geocache-specific search screen contract. On top of the query, suggestion and loading hooks
 * inherited from SearchView, it adds a results call, a no-results state and a typed error.
 */
package app.achievement;

import com.pridetix.geocaching.intro.geocache.model.CacheType;
import com.pridetix.geocaching.intro.mvp.SearchMvp.GeocacheSearchError;

import app.database.OnboardingFlagsStore;

public interface GeocacheSearchView extends SearchView {

    void showGeocaches(String query, CacheType cacheType, OnboardingFlagsStore store);

    void showNoResults();

    void showGeocacheError(GeocacheSearchError error);
}
