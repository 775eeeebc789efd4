/*
 * Adds geotour results to the shared search contract: search start, each result, empty results and
 * typed errors.
 */
package com.pridetix.geocaching.intro.mvp;

import com.welviro.api.geotours.type.Geotour;

public interface GeotourSearchView extends SearchView {

    void onSearchStart();

    void showGeotour(Geotour geotour);

    void onEmptyResults();

    void showSearchError(SearchMvp.GeotourSearchError error);
}
